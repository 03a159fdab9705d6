/*
 * Exercises a second-hand item's detail screen and the buying path that starts from it: detail,
 * address form, order, address list and payment. Items are seeded with goods() as one user and
 * opened as another, so the likes, messages and purchases come from a non-owner. The open() helper
 * walks the category list to the item. Each later screen is taken from the previous one with
 * next(). Robolectric records started activities but does not return their results, so the buying
 * test hands results back with receiveResult. Server failures are simulated with answering(),
 * which puts a throwing handler on one endpoint around a block.
 */
package com.calmerel.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.calmerel.grwd.R;
import com.calmerel.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import backend.Reply;
import backend.Store;

import static com.calmerel.Backend.*;
import static com.calmerel.ui.activity.BrowseTest.goods;
import static com.calmerel.ui.activity.BrowseTest.idle;
import static com.calmerel.ui.activity.BrowseTest.mine;
import static com.calmerel.ui.activity.BrowseTest.rows;
import static com.calmerel.ui.activity.BrowseTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A second-hand item's detail screen and buying it. */
@RunWith(RobolectricTestRunner.class)
public class BrowseGoodsTest {

    @Before
    public void setUp() {
        start();
    }

    /** Opens the detail screen of an item from its category list (5-8). */
    private static GoodsDetailsActivity open(int classid, String title) throws Exception {
        // Builds the list as the home grid's cell opens it, for a classid from 5 to 8.
        ClassifyInfoActivity list = Robolectric.buildActivity(ClassifyInfoActivity.class,
                new Intent().putExtra(Constant.CLASS_ID, classid)).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerview);
        await(() -> mine(rows, title).size() == 1);
        tapRow(rows, rows(rows, R.id.tv_title).indexOf(title));
        GoodsDetailsActivity details = next(list, GoodsDetailsActivity.class);
        // A non-empty price is the sign that the detail has loaded.
        await(() -> text(details, R.id.tv_goods_price).length() > 0);
        return details;
    }

    /** The comment popup that a tap on the view opens. */
    private static PopupWindow comment(View opener) {
        opener.performClick();
        PopupWindow popup = popup();
        // Fails if the tap opened no popup or the popup closed at once.
        assertTrue(popup.isShowing());
        return popup;
    }

    @Test
    public void detailLikesMessagesRepliesSharesAndShowsImages() throws Exception {
        user("detail-seller", 3);
        // goods() gives the item a 99.00 tprice and two pictures, which the assertions below read
        // back.
        goods(6, "笔记本", "1200.00");
        user("detail-buyer", 2);
        GoodsDetailsActivity details = open(6, "笔记本");

        assertEquals("笔记本，九成新", text(details, R.id.tv_goods_details_title));
        assertEquals("￥1200.00", text(details, R.id.tv_goods_price));
        assertEquals("￥99.00", text(details, R.id.tv_goods_tprice));
        assertEquals("detail-seller", text(details, R.id.tv_goods_user_name));
        assertEquals("复旦大学", text(details, R.id.tv_goods_member));
        // One view so far, which is this screen's own opening.
        assertEquals("浏览1", text(details, R.id.tv_read));
        assertEquals("点赞0", text(details, R.id.tv_like));
        LinearLayout images = details.findViewById(R.id.ll_goods_details_img);
        // One image view per picture in morepicfile.
        assertEquals(2, images.getChildCount());

        // Like it once: the icon turns and the likers' count grows.
        ImageView like = details.findViewById(R.id.iv_goods_like);
        // The icon starts unliked. One like turns it and makes the count read 点赞1.
        assertEquals(R.mipmap.goods_like_s, shadowOf(like.getDrawable()).getCreatedFromResId());
        details.findViewById(R.id.ll_goods_like).performClick();
        await(() -> text(details, R.id.tv_like).equals("点赞1"));
        assertEquals(R.mipmap.goods_like, shadowOf(like.getDrawable()).getCreatedFromResId());

        // Leave two messages (an empty one is refused), then reply to the first with an emoji.
        PopupWindow popup = comment(details.findViewById(R.id.ll_goods_leave_message));
        View box = popup.getContentView();
        // An empty submit keeps the popup open and shows a toast.
        box.findViewById(R.id.submit_comment).performClick();
        assertEquals("评论内容不能为空", toast());
        ((EditText) box.findViewById(R.id.comment)).setText("还能便宜吗");
        box.findViewById(R.id.submit_comment).performClick();
        // A successful submit closes the popup.
        assertTrue(!popup.isShowing());
        await(() -> text(details, R.id.tv_leave_message).equals("留言 1"));
        // comment() opens a fresh popup for the second message.
        box = comment(details.findViewById(R.id.ll_goods_leave_message)).getContentView();
        ((EditText) box.findViewById(R.id.comment)).setText("电池怎么样");
        box.findViewById(R.id.submit_comment).performClick();
        await(() -> text(details, R.id.tv_leave_message).equals("留言 2"));

        RecyclerView messages = details.findViewById(R.id.recyclerview);
        // Messages are listed newest first.
        assertEquals(List.of("电池怎么样", "还能便宜吗"), rows(messages, R.id.tv_content));
        // Tapping the older message at position 1 opens a reply popup addressed to its author, who
        // is the buyer.
        tapRow(messages, 1);
        box = popup().getContentView();
        EditText input = box.findViewById(R.id.comment);
        assertEquals("@detail-buyer", input.getHint().toString());
        box.findViewById(R.id.iv_emotion).performClick();
        // Runs the queued main-thread work so the emoji grid has children before the first one is
        // tapped.
        idle();
        ((RecyclerView) box.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        input.append("可以小刀");
        // The first emoji goes in as its bracketed text, ahead of the appended words.
        assertEquals("[微笑]可以小刀", input.getText().toString());
        box.findViewById(R.id.submit_comment).performClick();
        await(() -> text(details, R.id.tv_leave_message).equals("留言 3"));
        // After the reload the newest row is the reply, and it quotes the message it answers.
        assertEquals(" 回复 detail-buyer : 还能便宜吗", rows(messages, R.id.tv_reply).get(0));

        // Share: the sheet hands the item to Android's share chooser.
        details.findViewById(R.id.iv_goods_share).performClick();
        popup().getContentView()
                .findViewById(R.id.btn_share).performClick();
        // The sheet's button starts Android's chooser rather than any particular app.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(details).getNextStartedActivity().getAction());

        // The second picture full screen, saved with a long press.
        images.getChildAt(1).performClick();
        // Tapping the second picture opens the viewer on page 1 of 2.
        ShowImgActivity show = next(details, ShowImgActivity.class);
        ViewPager pager = show.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        View page = null;
        // A ViewPager also keeps neighbouring pages as children, so the shown page is the child
        // whose left edge equals the pager's scroll offset.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);
        }
        // page stays null if no child matched, and this call then throws.
        page.performLongClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        // The saved file keeps the seed picture's name and goes to the public Pictures directory.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "seed-goods-2.png");
        assertEquals("图片已保存到 " + saved.getAbsolutePath(), toast());
        assertTrue(saved.length() > 0);
    }

    @Test
    public void buyingWhileTheDetailFailsOpensTheOrderForTheItem() throws Exception {
        // The buyer gets an address up front, so buying goes straight to the order instead of the
        // address form.
        user("early-seller", 1);
        goods(7, "毛衣", "30.00");
        user("early-buyer", 2);
        ShopTestBase.addAddress("王五", "13800000003", "三号楼301室");
        // The id is read from the backend's store, since the detail never loads here to supply it.
        Store.Post item = start().store().posts(p -> p.title().equals("毛衣")).get(0);
        // Both ids go in as strings, and the order screen must receive them unchanged.
        Intent intent = new Intent().putExtra(Constant.CLASS_ID, "7").putExtra(Constant.ID, "" + item.id);
        // Every info/detail request throws inside this block, so the screen opens with no detail
        // loaded.
        answering("info/detail", req -> { throw new RuntimeException("down"); }, () -> {
            GoodsDetailsActivity details = Robolectric.buildActivity(GoodsDetailsActivity.class, intent).setup().get();
            // Buying still works from the intent's ids alone.
            details.findViewById(R.id.ll_goods_purchase).performClick();
            IndentActivity order = next(details, IndentActivity.class);
            assertEquals("" + item.id, order.getIntent().getStringExtra(Constant.ID));
            assertEquals("7", order.getIntent().getStringExtra(Constant.CLASS_ID));
        });
    }

    /** Fills the address form, takes the region the picker offers and saves. */
    private static void fillAddress(EditMyAddaresActivity edit, String nick, String name, String phone, String street) {
        ((EditText) edit.findViewById(R.id.et_addres_name)).setText(nick);
        ((EditText) edit.findViewById(R.id.et_name)).setText(name);
        ((EditText) edit.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) edit.findViewById(R.id.et_address)).setText(street);
        // Opens the region picker. Its first 确定 view, found by text in the dialog's window,
        // accepts the region the picker shows.
        edit.findViewById(R.id.ll_address).performClick();
        ArrayList<View> confirm = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(confirm, "确定", View.FIND_VIEWS_WITH_TEXT);
        confirm.get(0).performClick();
        // Save comes last, after every field and the region are set.
        edit.findViewById(R.id.tv_save).performClick();
    }

    @Test
    public void buyAddsTheFirstAddressPicksAnotherOrdersAndPays() throws Exception {
        user("buy-seller", 1);
        goods(7, "外套", "80.00");
        user("buy-buyer", 2);
        GoodsDetailsActivity details = open(7, "外套");

        // No address yet: buying opens the address form, which refuses an empty field.
        details.findViewById(R.id.ll_goods_purchase).performClick();
        // The buyer has no address yet, so buying opens the add form titled 添加地址.
        EditMyAddaresActivity first = next(details, EditMyAddaresActivity.class);
        assertEquals("添加地址", text(first, R.id.tv_title));
        first.findViewById(R.id.tv_save).performClick();
        // With every field empty, the toast names the nickname field.
        assertEquals("地址昵称不能为空，请输入！", toast());
        fillAddress(first, "宿舍", "张三", "13800000001", "一号楼302室");
        // The form closes once the address is saved.
        await(first::isFinishing);
        assertEquals("添加成功", toast());

        // With an address, buying opens the order with it.
        details.findViewById(R.id.ll_goods_purchase).performClick();
        IndentActivity order = next(details, IndentActivity.class);
        await(() -> text(order, R.id.tv_goods_title).equals("外套"));
        assertTrue(text(order, R.id.tv_delivery_address).endsWith("一号楼302室"));
        assertEquals("北京大学", text(order, R.id.tv_ship_address));
        assertEquals("￥80.00", text(order, R.id.tv_buying_price));
        assertEquals("￥5.00", text(order, R.id.tv_freight));
        // The total adds the freight: 80.00 + 5.00 = 85.00.
        assertEquals("￥85.00", text(order, R.id.tv_practical_price));

        // Pick another address: add it from the address list, then choose it there.
        order.findViewById(R.id.ll_address).performClick();
        MyAddressActivity addresses = next(order, MyAddressActivity.class);
        // The list id is taken from a library's R class; ids with the same name get one value when
        // resources merge, so it finds the app layout's list.
        RecyclerView list = addresses.findViewById(com.lzy.ninegrid.R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        addresses.findViewById(R.id.tv_add).performClick();
        EditMyAddaresActivity second = next(addresses, EditMyAddaresActivity.class);
        fillAddress(second, "公司", "李四", "13900000002", "科技园8栋");
        await(second::isFinishing);
        // The form's result is handed back by hand. The list then reloads and shows both
        // addresses.
        shadowOf(addresses).receiveResult(second.getIntent(), Activity.RESULT_CANCELED, null);
        await(() -> list.getAdapter().getItemCount() == 2);
        // Tapping the new address picks it and closes the list.
        tapRow(list, rows(list, R.id.tv_name).indexOf("李四"));
        assertTrue(addresses.isFinishing());
        // The list's result intent, passed to the order, replaces the delivery address.
        shadowOf(order).receiveResult(addresses.getIntent(), Activity.RESULT_OK, shadowOf(addresses).getResultIntent());
        assertTrue(text(order, R.id.tv_delivery_address).endsWith("科技园8栋"));

        // An order the server refuses reaches the screen, which stays on it.
        answering("trade/makeInfoOrder", req -> { throw Reply.fail("库存不足"); }, () -> {
            // While makeInfoOrder is refused, the message only reaches the screen's log.
            order.findViewById(R.id.btn_submit_order).performClick();
            await(() -> ShadowLog.getLogsForTag("IndentActivity").toString().contains("库存不足"));
        });
        // The refused order started no screen.
        assertNull(next(order));

        // Place the order and pay it from the balance; the buying screens close and the item is sold.
        order.findViewById(R.id.btn_submit_order).performClick();
        PayActivity pay = next(order, PayActivity.class);
        // The pay screen shows the same 85 total with one decimal place.
        await(() -> text(pay, R.id.tv_price).equals("￥85.0"));
        assertEquals("外套", text(pay, R.id.tv_pay_title));
        // Lets pending main-thread work finish before paying.
        idle();
        pay.findViewById(R.id.btn_pay).performClick();
        await(pay::isFinishing);
        assertEquals("支付成功", toast());
        // A completed payment closes the order and the detail screens as well as the pay screen.
        assertTrue(order.isFinishing() && details.isFinishing());
        // A fresh detail screen for the same item now marks it sold.
        assertEquals("已售出", text(open(7, "外套"), R.id.tv_purchase));
    }
}
