/*
 * Covers the printer settings flow: adding, editing, test-printing and deleting a printer entry,
 * the auto-send-to-kitchen switch, validation messages, and a stored category the shop no longer
 * has. Each test gets a fresh backend and a listening NetworkPrinter, and resets ClickFilter's
 * static last-click time so earlier taps cannot swallow these. Form work goes through helpers:
 * openForm and openFormData wait for an expected text, and input fills a row's dialog. confirm
 * taps the latest dialog's positive button, backTo pauses and resumes settings, and savedPrinters
 * reads the list stored under printMachinBeanList.
 */
package com.ixvetor.dianzongguan.waiter.activity;

import android.content.Intent;
import android.widget.ListView;
import android.widget.Switch;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixvetor.dianzongguan.waiter.AppDriver;
import com.ixvetor.dianzongguan.waiter.R;
import com.ixvetor.dianzongguan.waiter.utility.ClickFilter;
import com.ixvetor.dianzongguan.waiter.bean.PrintMachinBean;
import com.ixvetor.dianzongguan.waiter.utility.PrefsCache;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import backend.BackendServer;
import printer.NetworkPrinter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PrintSetActivityTest {
    private BackendServer server;
    private NetworkPrinter printer;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startBackend();
        printer = NetworkPrinter.start();
        // ClickFilter 的上次点击时间是静态的：新起的应用里它从 0 开始，不受前面测试的点击影响
        ReflectionHelpers.setStaticField(ClickFilter.class, "lastClickTime", 0L);
    }

    @After
    public void tearDown() {
        printer.stop();
        server.stop();
    }

    @Test
    public void addsEditsTestsAndDeletesAPrinter() throws Exception {
        MainActivity main = AppDriver.signIn();
        AppDriver.click(main.findViewById(R.id.main_activity_im_function44));
        AppDriver.click(main.findViewById(R.id.frag4_ly_dayin));
        // Settings is built through a controller from the intent the tap started, so backTo can
        // later pause and resume it to refresh its list.
        ActivityController<PrintSetActivity> settings =
                Robolectric.buildActivity(PrintSetActivity.class, AppDriver.nextStarted(3000)).setup();
        assertTrue(texts(settings.get()).contains("暂无打印机，请添加"));

        // 添加：名称、IP、类别（热菜）、一菜一切与总单，表单的“确定”
        AppDriver.click(settings.get().findViewById(R.id.item_print_set_child3_add));
        PrintMachinAddActivity add = openForm("请选择打印类别");
        input(add, R.id.print_machin_add_child_name_lay, "热菜档口");
        input(add, R.id.print_machin_add_child_ip_lay, "127.0.0.1");
        AppDriver.click(add.findViewById(R.id.print_machin_add_child_class));
        MaterialDialog types = (MaterialDialog) AppDriver.latestDialog();
        // The dialog shows the categories plus its clear, select-all and confirm controls. Its
        // first recycler row is the first category, which is saved below as area 1.
        assertEquals("[选择打印类别, 热菜, 主食饮品, 套餐, 清除选择, 全选, 确定]",
                AppDriver.visibleTexts(types.getWindow().getDecorView()).toString());
        AppDriver.click(types.getRecyclerView().getChildAt(0));
        AppDriver.click(types.getActionButton(DialogAction.POSITIVE));
        // These two toggles are what the saved entry later reports as isFoodCut and isFoodCount.
        AppDriver.click(add.findViewById(R.id.print_machin_add_child_cut));
        AppDriver.click(add.findViewById(R.id.print_machin_add_child_count));
        AppDriver.click(add.findViewById(R.id.print_machin_add_child_sure));
        // Saving asks for confirmation first; the toast and the form finishing only follow the
        // positive tap.
        confirm();
        assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isFinishing());
        PrintMachinBean saved = savedPrinters().get(0);
        assertEquals("127.0.0.1", saved.getIP());
        assertArrayEquals(new Integer[]{1}, saved.getAreaName());
        assertTrue(saved.isFoodCut() && saved.isFoodCount());
        // The form finishing does not resume the controller-built settings screen by itself, so
        // its list is only reloaded here.
        backTo(settings);
        assertTrue(texts(settings.get()).contains("热菜档口"));

        // 修改：点列表里的打印机，改名，标题栏“保存”；再打测试页
        ListView list = settings.get().findViewById(R.id.item_print_set_child3_list);
        // Clicking the first row opens the same form, this time filled with the stored printer at
        // position 0.
        list.performItemClick(list.getChildAt(0), 0, 0);
        // The category row shows the saved category followed by an ellipsis, and that text signals
        // the edit form has loaded.
        PrintMachinAddActivity edit = openForm("热菜...");
        input(edit, R.id.print_machin_add_child_name_lay, "凉菜档口");
        // The printer started in setUp has received nothing before this, so one ticket means the
        // test page arrived.
        AppDriver.click(edit.findViewById(R.id.print_machin_add_child_test));
        AppDriver.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return printer.tickets().size() == 1;
            }
        });
        assertTrue(NetworkPrinter.plain(printer.tickets().get(0)).startsWith("打印测试页\n"));
        // Editing saves through the title-bar save button, not the sure button, and replaces the
        // existing entry instead of adding one, so the size stays 1.
        AppDriver.click(edit.findViewById(R.id.print_machin_add_save));
        confirm();
        assertEquals(1, savedPrinters().size());
        assertEquals("凉菜档口", savedPrinters().get(0).getName());
        backTo(settings);
        assertTrue(texts(settings.get()).contains("凉菜档口"));

        // 删除
        list.performItemClick(list.getChildAt(0), 0, 0);
        PrintMachinAddActivity delete = openForm("凉菜档口");
        // In this form the view with id print_machin_add_child_test1 is the one that deletes, as
        // the toast and the empty list below show.
        AppDriver.click(delete.findViewById(R.id.print_machin_add_child_test1));
        confirm();
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        // The form reports the deletion back to its caller through this result code.
        assertEquals(10008, shadowOf(delete).getResultCode());
        assertEquals(0, savedPrinters().size());
        backTo(settings);
        assertTrue(texts(settings.get()).contains("暂无打印机，请添加"));
    }

    @Test
    public void autoPrintSwitchTurnsTheKitchenSwitchOnForNewOrders() {
        PrintSetActivity settings = AppDriver.start(PrintSetActivity.class);
        // No sign-in is done here. Tapping the row, not the switch, turns the auto switch on, and
        // each cart opened afterwards takes its kitchen switch state from it, checked both ways.
        AppDriver.click(settings.findViewById(R.id.menu_again_sure_zanbushangcai));
        Switch auto = settings.findViewById(R.id.menu_again_sure_shangcai_flag);
        assertTrue(auto.isChecked());
        MenuAgainSure sure = MenuAgainSureTest.openCart();
        assertTrue(((Switch) sure.findViewById(R.id.menu_again_sure_go_kitchen_flag)).isChecked());

        AppDriver.click(auto);
        assertFalse(((Switch) settings.findViewById(R.id.menu_again_sure_shangcai_flag)).isChecked());
        sure = MenuAgainSureTest.openCart();
        assertFalse(((Switch) sure.findViewById(R.id.menu_again_sure_go_kitchen_flag)).isChecked());
    }

    @Test
    public void savingWithoutIpOrTestingAnUnansweringPrinterShowsTheMessages() throws Exception {
        AppDriver.signIn();
        PrintMachinAddActivity add = AppDriver.start(PrintMachinAddActivity.class);
        openFormData(add, "请选择打印类别");
        input(add, R.id.print_machin_add_child_name_lay, "热菜档口");
        // Without an IP, saving is refused with a toast and the form stays open.
        AppDriver.click(add.findViewById(R.id.print_machin_add_child_sure));
        confirm();
        assertEquals("请填写打印机IP地址", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        // With the printer stopped, nothing listens at the typed IP, so the test page fails with
        // the connection message. A failed test page is not recorded: PrintError stays null.
        printer.stop();
        input(add, R.id.print_machin_add_child_ip_lay, "127.0.0.1");
        AppDriver.click(add.findViewById(R.id.print_machin_add_child_test));
        AppDriver.waitForToast("打印机连接异常,请查看IP或者网络", 8000);
        assertEquals(null, PrefsCache.getList(add, "PrintError"));
    }

    @Test
    public void editingAPrinterWhoseCategoriesTheShopNoLongerHasAsksForThemAgain() throws Exception {
        AppDriver.signIn();
        PrintMachinBean saved = new PrintMachinBean();
        saved.setName("热菜档口");
        saved.setIP("127.0.0.1");
        saved.setAreaName(new Integer[]{1});
        PrefsCache.putList(AppDriver.context(), new ArrayList<>(Collections.singletonList(saved)), "printMachinBeanList");
        PrefsCache.putString(AppDriver.context(), "SHOP_ID", "12");  // 店铺 12 一个商品类别也没有
        // POSITION "0" with itemFlag true opens the form on the first stored printer, the one
        // seeded just above.
        PrintMachinAddActivity edit = AppDriver.start(PrintMachinAddActivity.class,
                new Intent(AppDriver.context(), PrintMachinAddActivity.class).putExtra("POSITION", "0").putExtra("itemFlag", true));
        openFormData(edit, "热菜档口");
        // Category 1 is not among shop 12's categories, so the form falls back to the placeholder
        // asking for a category.
        assertTrue(texts(edit).contains("请选择打印类别"));
    }

    private static PrintMachinAddActivity openForm(String shown) throws ClassNotFoundException {
        // The next started activity is cast to the form, so callers must have just tapped
        // something that opens it.
        PrintMachinAddActivity form = (PrintMachinAddActivity) AppDriver.follow(3000);
        openFormData(form, shown);
        return form;
    }

    /** 等到表单填好（打印类别从服务端取回之后）。 */
    private static void openFormData(final PrintMachinAddActivity form, final String shown) {
        // The visible texts are re-read on every poll for up to 5 seconds, because the form fills
        // in after the server replies.
        AppDriver.waitFor(5000, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return texts(form).contains(shown);
            }
        });
    }

    /** 点一行，在弹出的输入框里填上文字并确定。 */
    private static void input(PrintMachinAddActivity form, int row, String text) {
        AppDriver.click(form.findViewById(row));
        MaterialDialog dialog = (MaterialDialog) AppDriver.latestDialog();
        // The text is set straight on the dialog's input field, and the positive tap then hands it
        // to the form.
        dialog.getInputEditText().setText(text);
        AppDriver.click(dialog.getActionButton(DialogAction.POSITIVE));
    }

    /** 表单关闭后回到打印设置：它的 onResume 刷新列表。 */
    private static void backTo(ActivityController<PrintSetActivity> settings) {
        settings.pause().resume();
        AppDriver.idle();
    }

    private static void confirm() {
        // This assumes the latest dialog is a MaterialDialog; any other dialog fails the cast.
        AppDriver.click(((MaterialDialog) AppDriver.latestDialog()).getActionButton(DialogAction.POSITIVE));
    }

    @SuppressWarnings("unchecked")
    private static List<PrintMachinBean> savedPrinters() {
        // The result is null until something has been saved under this key.
        return PrefsCache.getList(AppDriver.context(), "printMachinBeanList");
    }

    private static List<String> texts(android.app.Activity activity) {
        // Only views under the activity's own decor view are read, so dialogs, which have their
        // own windows, are not included.
        return AppDriver.visibleTexts(activity.getWindow().getDecorView());
    }
}
