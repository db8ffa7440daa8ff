/*
 * Robolectric tests for the withdrawal screen TiKuanActivity, its dialogs, and the sign-in and
 * password screens, run against the server held by ServerTest, which also supplies idleUntil,
 * texts and click. Each test starts from a reset UserSession and an empty bank list on the
 * activity's companion. It prepares accounts and cards through direct ApiService calls, then
 * drives the screens by tapping views and filling fields. Screens load asynchronously, so every
 * check first waits through idleUntil. The helpers find list rows by adapter position, the
 * footer's next button, shown dialog fragments and the screens started for a result.
 */
package com.talviren.ssczlib.module.tikuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talviren.ServerTest;
import com.talviren.ssczlib.R;
import com.talviren.ssczlib.api.ApiService;
import com.talviren.ssczlib.model.BankCardResponse;
import com.talviren.ssczlib.module.tikuan.dialog.BankSelectionStore;
import com.talviren.ssczlib.module.tikuan.dialog.DeleteCardDialog;
import com.talviren.ssczlib.module.tikuan.dialog.DrawMoneyDialog;
import com.talviren.ssczlib.module.tikuan.dialog.SetPasswordSuccessDialog;
import com.talviren.ssczlib.module.tikuan.dialog.WithdrawPasswordDialog;
import com.talviren.ssczlib.module.usercenter.activity.LoginActivity;
import com.talviren.ssczlib.net.ApiClient;
import com.talviren.ssczlib.util.UserSession;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TiKuanActivityTest extends ServerTest {
    /**
     * Counts sign-ins so each signIn uses a fresh user name: the first call logs in user1, the
     * next user2.
     */
    static int accounts;
    /**
     * Calls the server directly, outside the screens, to prepare accounts and cards and to check
     * what the server holds afterwards.
     */
    ApiService api = ApiClient.INSTANCE.create(ApiService.class);

    /**
     * Clears the state that outlives a single activity: the session token, the withdrawal-password
     * flag and the companion bank list.
     */
    @Before
    public void signedOut() {
        UserSession.INSTANCE.setToken(null);
        UserSession.INSTANCE.setHasWithdrawPassword(false);
        // open waits for this list to become non-empty, so banks left over from an earlier test
        // would end that wait before this test's banks arrive.
        TiKuanActivity.Companion.getBankList().clear();
    }

    /** A new account, with no withdrawal password. */
    void signIn() {
        // blockingFirst waits for the login answer, so the token is in the session before any
        // screen opens.
        UserSession.INSTANCE.setToken(api.login("user" + ++accounts, "pw").blockingFirst().get("token").getAsString());
    }

    /** A new account with the withdrawal password 123456 and a card of each given bank. */
    void signInWithCards(String... banks) {
        signIn();
        // The password is set on the server and the session flag is raised to match, so the screen
        // treats the account as ready to withdraw.
        api.setPassword("123456").blockingFirst();
        UserSession.INSTANCE.setHasWithdrawPassword(true);
        for (String bank : banks) {
            // Card numbers end in the length of the bank code, so ABC gives 622200003, the number
            // the first row is checked for.
            api.addCard("123456", bank, "张三", "62220000" + bank.length()).blockingFirst();
        }
    }

    /**
     * setup runs create, start and resume; the wait ends once the expected number of cards and a
     * non-empty bank list are both loaded, and the assertion fails if time runs out first.
     */
    TiKuanActivity open(int cards) throws InterruptedException {
        TiKuanActivity activity = Robolectric.buildActivity(TiKuanActivity.class).setup().get();
        assertTrue(idleUntil(() -> activity.getCardList().size() == cards && !TiKuanActivity.Companion.getBankList().isEmpty()));
        return activity;
    }

    static void assertToast(String text) throws InterruptedException {
        // Waiting first and asserting after means a timeout fails with the latest toast's actual
        // text in the message.
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(text, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Adapter position n holds card index n - 1, since tapping position 2 selects index 1; the row
     * must already be laid out, or there is no view holder.
     */
    static View row(TiKuanActivity activity, int adapterPosition) {
        RecyclerView list = activity.findViewById(R.id.rvBankCardList);
        return list.findViewHolderForAdapterPosition(adapterPosition).itemView;
    }

    /** Taps 下一步, the list's footer. */
    static void next(TiKuanActivity activity) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.rvBankCardList);
        // The button sits in the footer, the last adapter position, which may not be laid out
        // until the list scrolls to it.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(idleUntil(() -> list.findViewById(R.id.btnNext) != null));
        list.findViewById(R.id.btnNext).performClick();
    }

    static int checkBox(TiKuanActivity activity, int adapterPosition) {
        ImageView box = row(activity, adapterPosition).findViewById(R.id.ivCheckBox);
        // Gives the drawable resource the check box image was created from, so tests can compare
        // it with R.drawable ids.
        return shadowOf(box.getDrawable()).getCreatedFromResId();
    }

    static <T extends DialogFragment> T shown(TiKuanActivity activity, Class<T> type) throws InterruptedException {
        // A shown DialogFragment joins the fragment manager through a transaction that runs later,
        // so this waits for one of the type and then returns the first match.
        assertTrue(idleUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance)));
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).map(type::cast).findFirst().get();
    }

    static AlertDialog dialog(TiKuanActivity activity, Class<? extends DialogFragment> type) throws InterruptedException {
        return (AlertDialog) shown(activity, type).getDialog();
    }

    /** The screens started, with their request codes. */
    static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        // Each getNextStartedActivityForResult call removes the entry it returns, so this loop
        // empties the queue and a later call lists only screens started since.
        for (IntentForResult started; (started = shadowOf(activity).getNextStartedActivityForResult()) != null; ) {
            // A screen opened with plain startActivity has request code -1, as LoginActivity does
            // here.
            names.add(started.intent.getComponent().getShortClassName() + " " + started.requestCode);
        }
        return names;
    }

    @Test
    public void openingSignedOutAsksForTheSignIn() throws Exception {
        TiKuanActivity activity = Robolectric.buildActivity(TiKuanActivity.class).setup().get();
        assertEquals("提款", activity.getTitle().toString());
        assertToast("请先登录");
        assertEquals(Arrays.asList(LoginActivity.class.getName() + " -1"), started(activity));
    }

    @Test
    public void banksThenCardsLoadAndATapChoosesACard() throws Exception {
        signInWithCards("ABC", "ICBC");
        TiKuanActivity activity = open(2);
        assertTrue(texts(row(activity, 1)).containsAll(Arrays.asList("中国农业银行", "张三", "622200003")));
        assertTrue(texts(row(activity, 2)).contains("中国工商银行"));
        // The first card starts selected; a selected row shows icon_chenbox and the others show
        // icon_chenbox_1.
        assertEquals(R.drawable.icon_chenbox, checkBox(activity, 1));
        assertEquals(R.drawable.icon_chenbox_1, checkBox(activity, 2));

        row(activity, 2).performClick();
        // The condition is never met, so this call only lets the click's pending work run; its
        // result is ignored.
        idleUntil(() -> false);
        assertEquals(1, activity.getSelectedIndex());
        assertEquals(R.drawable.icon_chenbox_1, checkBox(activity, 1));
        assertEquals(R.drawable.icon_chenbox, checkBox(activity, 2));
    }

    @Test
    public void eachBankAnswerCodeHasItsMessage() throws Exception {
        // With an unknown token the screen shows the token error and, unlike the expired case
        // below, opens no sign-in screen.
        UserSession.INSTANCE.setToken("unknown");
        UserSession.INSTANCE.setHasWithdrawPassword(true);
        TiKuanActivity unknown = Robolectric.buildActivity(TiKuanActivity.class).setup().get();
        assertToast("Token异常");
        assertTrue(started(unknown).isEmpty());

        signInWithCards();
        // Code 501 shows its message and opens the sign-in screen.
        server.failNext(501, "登录已过期");
        TiKuanActivity expired = Robolectric.buildActivity(TiKuanActivity.class).setup().get();
        assertToast("登录已过期");
        assertEquals(Arrays.asList(LoginActivity.class.getName() + " -1"), started(expired));

        // Other codes just show the server's message. A code of -1 with an empty message shows the
        // generic network failure text instead. Every load here failed, so no banks were stored.
        server.failNext(7, "系统维护中");
        Robolectric.buildActivity(TiKuanActivity.class).setup();
        assertToast("系统维护中");
        server.failNext(-1, "");
        Robolectric.buildActivity(TiKuanActivity.class).setup();
        assertToast("网络请求失败");
        assertTrue(TiKuanActivity.Companion.getBankList().isEmpty());
    }

    @Test
    public void nextNeedsAnAmountThenWithdrawsWithThePassword() throws Exception {
        signInWithCards("ABC", "CCB");
        TiKuanActivity activity = open(2);
        next(activity);
        assertToast("请输入提款金额");

        row(activity, 2).performClick();
        activity.getEtDrawMoney().setText("100");
        // The wrong password comes first, so the second pass checks that the dialog can be shown
        // again after a rejected attempt.
        for (String password : new String[]{"000000", "123456"}) {
            next(activity);
            AlertDialog dialog = dialog(activity, DrawMoneyDialog.class);
            // The password field is the first child of AppCompat's custom view container inside
            // the dialog.
            ViewGroup custom = dialog.findViewById(android.support.v7.appcompat.R.id.custom);
            ((EditText) custom.getChildAt(0)).setText(password);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            assertToast(password.equals("123456") ? "提款申请已提交" : "提款密码错误");
        }
    }

    @Test
    public void aNewWithdrawalMethodWaitsForTheBanksThenReloadsTheCards() throws Exception {
        signInWithCards("ABC");
        // The first load fails, so no banks are known when the add button is tapped, and the
        // screen asks the user to wait.
        server.failNext(-1, "");
        ActivityController<TiKuanActivity> screen = Robolectric.buildActivity(TiKuanActivity.class).setup();
        TiKuanActivity activity = screen.get();
        assertToast("网络请求失败");
        click(activity.getWindow().getDecorView(), "+ 新增提款方式");
        assertToast("数据加载中，请稍后...");
        // Pausing and resuming makes the screen load again, and the one card appears.
        screen.pause().resume();
        assertTrue(idleUntil(() -> activity.getCardList().size() == 1));

        click(activity.getWindow().getDecorView(), "+ 新增提款方式");
        assertTrue(idleUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(WithdrawPasswordDialog.class::isInstance)));
        View form = shown(activity, WithdrawPasswordDialog.class).getView();
        RecyclerView banks = form.findViewById(R.id.rvBankList);
        // Picker position 1 is ICBC, as the saved card's bank code below confirms.
        assertTrue(idleUntil(() -> banks.findViewHolderForAdapterPosition(1) != null));
        banks.findViewHolderForAdapterPosition(1).itemView.performClick();
        ((EditText) form.findViewById(R.id.etPassword)).setText("123456");
        ((EditText) form.findViewById(R.id.etUserName)).setText("李四");
        ((EditText) form.findViewById(R.id.etCardNumber)).setText("6222111");
        form.findViewById(R.id.btnConfirm).performClick();
        assertTrue(idleUntil(() -> activity.getCardList().size() == 2));
        assertEquals("ICBC", activity.getCardList().get(1).getBankCode());
        assertEquals(1, BankSelectionStore.INSTANCE.defaultPosition());
    }

    @Test
    public void deletingACardRemovesOnlyThatRow() throws Exception {
        signInWithCards("ABC", "ICBC", "BOC");
        TiKuanActivity activity = open(3);
        // Keeps the card at index 1 so that, after the delete, the test can show this card alone
        // left the list.
        BankCardResponse.BankCard second = activity.getCardList().get(1);
        row(activity, 2).findViewById(R.id.tvDelete).performClick();
        AlertDialog dialog = dialog(activity, DeleteCardDialog.class);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertToast("删除成功");
        assertEquals(2, activity.getCardList().size());
        assertFalse(activity.getCardList().contains(second));
        // The server also holds two cards, so the delete reached it.
        assertEquals(2, api.cardList().blockingFirst().getCardList().size());
    }

    @Test
    public void aPasswordSetForRequest200ShowsTheSuccessDialog() throws Exception {
        signIn();
        TiKuanActivity activity = Robolectric.buildActivity(TiKuanActivity.class).setup().get();
        // receiveResult matches the SheZhiMiMaActivity start recorded when this screen opened
        // without a withdrawal password, and delivers result code 200 for it.
        Intent request = new Intent(activity, SheZhiMiMaActivity.class);
        shadowOf(activity).receiveResult(request, 200, null);
        AlertDialog dialog = dialog(activity, SetPasswordSuccessDialog.class);
        assertEquals("恭喜您，设置提款密码成功！", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void signingInKeepsTheToken() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btnLogin).performClick();
        assertToast("请输入账号和密码");
        ((EditText) login.findViewById(R.id.etAccount)).setText("wang");
        ((EditText) login.findViewById(R.id.etPassword)).setText("secret");
        login.findViewById(R.id.btnLogin).performClick();
        // Signing in finishes the screen, so the wait is on isFinishing.
        assertTrue(idleUntil(login::isFinishing));
        assertTrue(UserSession.INSTANCE.isLoggedIn());
        assertEquals(0, api.cardList().blockingFirst().getCardList().size());
        TiKuanActivity activity = open(0);
        // The account has no withdrawal password, so opening the screen at once starts
        // SheZhiMiMaActivity for request 200.
        assertEquals(Arrays.asList(SheZhiMiMaActivity.class.getName() + " 200"), started(activity));
        // started has emptied the queue, so the next check sees only what the tap on next started.
        next(activity);
        assertEquals(Arrays.asList(SheZhiMiMaActivity.class.getName() + " 200"), started(activity));
    }

    @Test
    public void theWithdrawalPasswordIsEnteredTwiceAndSet() throws Exception {
        signIn();
        SheZhiMiMaActivity screen = Robolectric.buildActivity(SheZhiMiMaActivity.class).setup().get();
        EditText password = screen.findViewById(R.id.etPassword);
        EditText again = screen.findViewById(R.id.etPasswordAgain);
        screen.findViewById(R.id.btnConfirm).performClick();
        assertToast("请输入提款密码");
        password.setText("654321");
        again.setText("654320");
        screen.findViewById(R.id.btnConfirm).performClick();
        assertToast("两次输入的密码不一致");
        again.setText("654321");
        screen.findViewById(R.id.btnConfirm).performClick();
        assertTrue(idleUntil(screen::isFinishing));
        // Result code 200 is the code that makes TiKuanActivity show the success dialog.
        assertEquals(200, shadowOf(screen).getResultCode());
        assertTrue(UserSession.INSTANCE.getHasWithdrawPassword());
        // Adding a card with the new password checks it on the server.
        api.addCard("654321", "BOC", "王五", "6222").blockingFirst();
    }
}
