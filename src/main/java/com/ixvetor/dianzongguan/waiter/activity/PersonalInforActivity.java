/*
 * Shows the signed-in account's profile page. initViews, called from onCreate once the layout is
 * set, binds the header views and fills the account text from PrefsCache. It also wires the back
 * icon to close the screen and the password row to open AlterPassword.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;
import com.makeramen.roundedimageview.RoundedImageView;

public class PersonalInforActivity extends BaseActivity {

    private ImageView backView;
    private RoundedImageView avatarView;
    private TextView  phoneText,nicknameText,genderText;
    private View passwordLayout;

    /**
     * Must run after setContentView, because every lookup here reads the inflated
     * activity_personal_infor layout.
     */
    private void initViews() {
        backView=(ImageView)findViewById(R.id.persnal_infor_back);
        backView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Only the account text gets a value here. The avatar, nickname and gender views keep
        // whatever the layout gives them.
        avatarView=(RoundedImageView) findViewById(R.id.personal_infor_touxiang);
        phoneText=(TextView)findViewById(R.id.personal_infor_shojihao);
        // The account text is read through PrefsCache under "sAcount", defaulting to "user".
        phoneText.setText(PrefsCache.getString(this, "sAcount", "user"));
        nicknameText=(TextView)findViewById(R.id.personal_infor_nicheng);
        genderText=(TextView)findViewById(R.id.personal_infor_xingbie);

        // The whole row is clickable. It starts AlterPassword without waiting for a result.
        passwordLayout=findViewById(R.id.personal_xiugai_password);
        passwordLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PersonalInforActivity.this,AlterPassword.class));
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_infor);
        initViews();
    }

}
