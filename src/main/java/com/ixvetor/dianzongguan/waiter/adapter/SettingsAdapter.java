/*
 * Builds a settings screen as a fixed list of three rows, each with its own layout and view
 * holder: a user row, a shop row and an action row. The user row shows the account name stored in
 * the "config" preferences. The shop row shows the shop name stored in "config1" and opens screens
 * for switching shop (after a confirmation dialog), tables, printing and order history. The action
 * row starts the clear-data, about and feedback screens and hands the update action to an
 * OnUpdateTablesListener. The exit action asks for confirmation, writes isZidong as false and
 * finishes the host activity. The context is used for inflating, preferences and starting
 * activities, while the activity is used for dialogs and for finishing.
 */
package com.ixvetor.dianzongguan.waiter.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.activity.AboutUsActivity;
import com.ixvetor.dianzongguan.waiter.activity.BindFacilityActivity;
import com.ixvetor.dianzongguan.waiter.activity.ClearDataActivity;
import com.ixvetor.dianzongguan.waiter.activity.FeedbackActivity;
import com.ixvetor.dianzongguan.waiter.activity.HistoryOrder;
import com.ixvetor.dianzongguan.waiter.activity.PersonalInforActivity;
import com.ixvetor.dianzongguan.waiter.activity.PrintSetActivity;
import com.ixvetor.dianzongguan.waiter.activity.ServiceTableAcitivty;
import com.ixvetor.dianzongguan.waiter.utility.MessageHelper;
import com.makeramen.roundedimageview.RoundedImageView;

public class SettingsAdapter extends BaseAdapter {


    /**
     * Used to inflate rows, read SharedPreferences and start activities. Activities are started
     * with FLAG_ACTIVITY_NEW_TASK, so this context does not have to be an Activity.
     */
    Context context;
    /**
     * Dialogs are built on this activity because a dialog window needs an Activity context. The
     * exit action also finishes this activity.
     */
    Activity activity;
    /**
     * Set through setListener. The update row in the action row calls it.
     */
    private OnUpdateTablesListener listener;

    public SettingsAdapter(Context context, Activity activity) {
        this.context = context;
        this.activity = activity;
    }

    public void setListener(OnUpdateTablesListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // The row count is fixed at three, one row for each section, no matter what data the
        // screen holds.
        return 3;
    }

    @Override
    public Object getItem(int position) {
        // The rows carry no data item. All their content comes from preferences or from fixed
        // layouts.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getItemViewType(int position) {
        switch (position) {
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return super.getItemViewType(position);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        UserViewHolder userViewHolder = null;
        ShopViewHolder shopViewHolder = null;
        ActionViewHolder actionViewHolder = null;
        int type = getItemViewType(position);
        if (convertView == null) {
            switch (type) {
                case 0:
                    userViewHolder = new UserViewHolder();
                    // Inflating with a null parent means the row gets no layout parameters from
                    // the list.
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment4_child1, null);
                    userViewHolder.avatar = (RoundedImageView) convertView.findViewById(R.id.fragement4_user_pic);
                    userViewHolder.nameText = (TextView) convertView.findViewById(R.id.frage4_tv_name);
                    userViewHolder.accountText = (TextView) convertView.findViewById(R.id.frag4_tv_count);
                    userViewHolder.goodReviewText = (TextView) convertView.findViewById(R.id.frag4_tv_haoping);
                    userViewHolder.scoreText = (TextView) convertView.findViewById(R.id.frag4_tv_pingfen);
                    userViewHolder.personalLayout = convertView.findViewById(R.id.frag4_ly_geren);
                    userViewHolder.evaluateLayout = convertView.findViewById(R.id.frag4_ly_pingjia);
                    userViewHolder.titleBackground = convertView.findViewById(R.id.item_fragment4_child1_title_beijing);
                    userViewHolder.evaluateBackground = convertView.findViewById(R.id.pingjia_beijing);
                    convertView.setTag(userViewHolder);
                    break;
                case 1:
                    shopViewHolder = new ShopViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment4_child2, null);
                    shopViewHolder.shopLayout = convertView.findViewById(R.id.frag4_ly_shop);
                    shopViewHolder.shopNameText = (TextView) convertView.findViewById(R.id.frag4_ly_shop_name);
                    shopViewHolder.tableLayout = convertView.findViewById(R.id.frag4_ly_table);
                    shopViewHolder.printLayout = convertView.findViewById(R.id.frag4_ly_dayin);
                    shopViewHolder.historyLayout = convertView.findViewById(R.id.frag4_ly_lishi);
                    convertView.setTag(shopViewHolder);
                    break;
                case 2:
                    actionViewHolder = new ActionViewHolder();
                    convertView = LayoutInflater.from(context).inflate(R.layout.item_fragment4_child3, null);
                    actionViewHolder.updateLayout = convertView.findViewById(R.id.frag4_ly_genxin);
                    actionViewHolder.clearLayout = convertView.findViewById(R.id.frag4_ly_qingkong);
                    actionViewHolder.aboutLayout = convertView.findViewById(R.id.frag4_ly_guanyv);
                    actionViewHolder.feedbackLayout = convertView.findViewById(R.id.frag4_ly_yijian);
                    actionViewHolder.exitLayout = convertView.findViewById(R.id.frag4_ly_tuichu);
                    convertView.setTag(actionViewHolder);
                    break;


            }
        } else {
            switch (type) {
                case 0:
                    userViewHolder = (UserViewHolder) convertView.getTag();
                    break;
                case 1:
                    shopViewHolder = (ShopViewHolder) convertView.getTag();
                    break;
                case 2:
                    actionViewHolder = (ActionViewHolder) convertView.getTag();
                    break;

            }
        }
        switch (type) {
            case 0:

                //用户信息相关
                userViewHolder.nameText.setVisibility(View.GONE);
                // An empty listener still makes the view clickable, so taps on it are consumed and
                // do nothing.
                userViewHolder.evaluateBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                userViewHolder.titleBackground.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                userViewHolder.evaluateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // Mode 0 is MODE_PRIVATE. The account falls back to "user" when the sAcount key is
                // absent.
                SharedPreferences sp1 = context.getSharedPreferences("config", 0);
                String account = sp1.getString("sAcount","user");
                userViewHolder.accountText.setText(account);
                userViewHolder.goodReviewText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
                // A view holds only one OnClickListener, so this toast listener replaces the empty
                // one set above and is the one that takes effect.
                userViewHolder.evaluateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MessageHelper.showShortToast("功能稍微添加，敬请期待！");
                    }
                });
                userViewHolder.personalLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The Intent is built on the application context. FLAG_ACTIVITY_NEW_TASK
                        // lets startActivity run from a context that may not be an Activity.
                        Intent intent = new Intent(context.getApplicationContext(), PersonalInforActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });


                break;
            case 1:
                //店铺相关
                shopViewHolder.shopLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 切换店铺确认框
                         MaterialDialog materialDialog = new MaterialDialog.Builder(activity)
                                .title("提示")
                                .positiveText("确定")
                                .negativeText("取消")
                                .content("您确定要切换店铺吗？")
                                .onPositive(new MaterialDialog.SingleButtonCallback() {

                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        Intent intent = new Intent(context.getApplicationContext(), BindFacilityActivity.class);
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        context.startActivity(intent);

                                    }
                                }).build();
                        materialDialog.show();
                    }
                });

                shopViewHolder.historyLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context.getApplicationContext(), HistoryOrder.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                shopViewHolder.tableLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context.getApplicationContext(), ServiceTableAcitivty.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                shopViewHolder.printLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context.getApplicationContext(), PrintSetActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                // The shop name is read from "config1", which is a different preferences file from
                // the "config" file used for the account. It shows "无" when SHOP_NAME is absent.
                SharedPreferences sp = context.getSharedPreferences("config1", 0);
                String shopName = sp.getString("SHOP_NAME", "无");
                shopViewHolder.shopNameText.setText(shopName);
                break;
            case 2:
                //行动相关
                actionViewHolder.clearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context.getApplicationContext(), ClearDataActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                actionViewHolder.updateLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The update row forwards to onUpdateTables on the listener given to
                        // setListener.
                        listener.onUpdateTables();
                    }
                });
                actionViewHolder.aboutLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context.getApplicationContext(), AboutUsActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                actionViewHolder.feedbackLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context.getApplicationContext(), FeedbackActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
                // Shows the custom dialog_delete layout in an AlertDialog. Cancel only dismisses
                // it, while confirm writes the preference and closes the host activity.
                actionViewHolder.exitLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        View dialogView = activity.getLayoutInflater().inflate(R.layout.dialog_delete, null);
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setView(dialogView);
                        final AlertDialog dialog = builder.create();
                        TextView cancel_btn = (TextView) dialogView.findViewById(R.id.tv_cancle);
                        TextView determine_btn = (TextView) dialogView.findViewById(R.id.tv_confirm);
                        cancel_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        determine_btn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                SharedPreferences sp = context.getSharedPreferences("config", 0);
                                SharedPreferences.Editor edit = sp.edit();
                                // isZidong is written to the same "config" file that the user row
                                // reads its account from.
                                edit.putBoolean("isZidong",false);
                                //提交数据存入到Sharedpreferences中
                                edit.commit();
                                // 结束界面
                                dialog.dismiss();
                                activity.finish();
                            }
                        });
                        // The size is set after create and before show. LayoutParams width and
                        // height are in pixels, so the dialog's size on screen changes with
                        // display density.
                        Window win = dialog.getWindow();
                        WindowManager.LayoutParams params = win.getAttributes();
                        params.height = 300;
                        params.width = 500;
                        win.setAttributes(params);
                        dialog.show();
                    }
                });

                break;

        }


        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must cover the three types 0, 1 and 2 returned by getItemViewType, so each row keeps its
        // own recycling pool.
        return 3;
    }


    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

    }


    /**
     * Views of the user row. Only accountText receives content here; the other fields hold click
     * targets or are hidden.
     */
    class UserViewHolder {
        RoundedImageView avatar;
        TextView nameText;
        TextView accountText;
        TextView goodReviewText;
        TextView scoreText;
        View personalLayout;
        View evaluateLayout;
        View titleBackground;
        View evaluateBackground;
    }

    /**
     * Views of the shop row: the shop name and four clickable entries.
     */
    class ShopViewHolder {
        View shopLayout;
        TextView shopNameText;
        View tableLayout;
        View printLayout;
        View historyLayout;
    }

    /**
     * Views of the action row, each a clickable entry with no content set here.
     */
    class ActionViewHolder {
        View updateLayout;
        View clearLayout;
        View aboutLayout;
        View feedbackLayout;
        View exitLayout;
    }

    /**
     * Implemented by the host to handle the update entry in the action row.
     */
    public interface OnUpdateTablesListener {
        public void onUpdateTables();
    }
}
