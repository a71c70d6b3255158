/*
 * Robolectric tests for the company jobs: creating a company from the register success screen or
 * from the my-company prompt, joining by invite code, editing and certifying company info with
 * three certificate photos, managing employees, and the contact and name validators. The flows run
 * through real activities. Dialogs are found among Robolectric's shown dialogs, areas are picked
 * on the SelectTwoDialog wheels, and photos are simulated by answering the camera and crop
 * intents. Assertions check the UI (toasts, texts, finishing screens) and also the backend's JSON
 * company and user records. Some tests edit those records directly before opening a screen, for
 * example to set certification or certificate paths.
 */
package com.cyvelor.zh.activity;

import static com.cyvelor.zh.TestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import backend.Backend;
import com.cyvelor.zh.R;
import com.cyvelor.zh.TestSupport;
import com.cyvelor.zh.base.ZApplication;
import com.cyvelor.zh.bean.UserDetailBean;
import com.cyvelor.zh.http.CommonRequest;
import com.cyvelor.zh.utils.CropUtil;
import com.cyvelor.zh.utils.invoke.Invoke;
import com.cyvelor.zh.view.ImageSelectView;
import com.cyvelor.zh.view.RemindDialog;
import com.cyvelor.zh.view.SelectTwoDialog;
import com.cyvelor.zh.view.wheel.WheelView;
import java.nio.file.Files;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 28-31: create or join a company, company info and certification, employees. */
@RunWith(RobolectricTestRunner.class)
public class CompanyJobsTest {
    /**
     * The backend handle, used to read check codes, to find company and user records and to set
     * certification.
     */
    private Backend b;

    @Before
    public void setUp() {
        b = backend();
        ZApplication.initProvinceList(app()); // as the launcher, StartActivity, does
    }

    @Test
    public void createACompanyFromTheRegisterSuccessScreen() throws Exception {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.btn_register);
        RegisterActivity reg = next(RegisterActivity.class);
        String mobile = freshMobile();
        type(reg, R.id.zet_phone, mobile);
        click(reg, R.id.btn_send_code);
        // Waits for the backend to hold the code, because the send completes asynchronously.
        waitFor("the check code", () -> b.checkCode(mobile) != null);
        type(reg, R.id.zet_code, b.checkCode(mobile));
        type(reg, R.id.zet_pwd, "123456");
        type(reg, R.id.zet_confirm, "123456");
        ((CheckBox) reg.findViewById(R.id.check_argee)).setChecked(true);
        click(reg, R.id.btn_register_ok);
        waitFor("the register success screen", () -> reg.findViewById(R.id.btn_create_company) != null);
        click(reg, R.id.btn_create_company);

        CreateCompanyActivity create = next(CreateCompanyActivity.class);
        // With an empty form, the company name is the first field checked.
        click(create, R.id.btn_create_ok);
        assertEquals("请输入公司名称", toast());
        String name = "成都永安钢材" + mobile;
        type(create, R.id.zet_company, name);
        // A landline this short is rejected; the validator cases at the end cover the same input.
        type(create, R.id.zet_contact, "0574-888");
        click(create, R.id.btn_create_ok);
        assertEquals("联系方式输入格式不正确", toast());
        type(create, R.id.zet_contact, "0574-88886666");
        click(create, R.id.et_province);
        // Picks the area by wheel indexes, and the field then shows the chosen province and city
        // joined by a dash.
        pickArea(22, 0); // 四川省-成都市
        assertEquals("四川省-成都市", texts(create.findViewById(R.id.et_province)).trim());
        click(create, R.id.btn_create_ok);
        assertEquals("请输入详细地址", toast());
        type(create, R.id.zet_address, "武侯区新矸路8号");
        // Only the business licence is photographed, so the tax certificate stays empty in the
        // stored record.
        photo(create, R.id.isv_business_license);
        click(create, R.id.btn_create_ok);

        // Waits for a RemindDialog that shows the success text, since creation needs a server
        // reply.
        waitFor("the success dialog", () -> remind() != null && texts(remind().getWindow().getDecorView()).contains("创建成功"));
        assertTrue(texts(remind().getWindow().getDecorView()).contains("公司“" + name + "”创建成功！"));
        JSONObject c = find(b.companies, "COMPANY_NAME", name), u = user(mobile);
        assertEquals("0574-88886666", c.getString("CONTACT_INFORMATION"));
        // The area picked on the wheels is stored as the record's numeric CITY_ID.
        assertEquals(510100, c.getInt("CITY_ID"));
        assertNotEquals("", c.getString("BUSINESS_LICENSE"));
        assertEquals("", c.getString("TAX_REGISTRATION_CERTIFICATE"));
        // The creator is joined to the new company; REG_TYPE is 20 on this path and 10 after
        // joining by code.
        assertEquals(c.getLong("COMPANY_ID"), u.getLong("COMPANY_ID"));
        assertEquals(20, u.getInt("REG_TYPE"));
        // OK on the success dialog opens main and finishes both the create and register screens.
        remind().findViewById(R.id.btn_dialog_ok).performClick();
        next(MainActivity.class);
        assertTrue(create.isFinishing() && reg.isFinishing());
    }

    @Test
    public void createFromThePromptOfMyCompanyReturnsToMain() throws Exception {
        String mobile = newUser();
        MainActivity main = logIn(mobile);
        click(main, R.id.tv_personal);
        settle();
        click(main, R.id.rl_personal_company);
        waitFor("the create/join prompt", () -> remind() != null);
        remind().findViewById(R.id.btn_dialog_ok).performClick();
        CreateCompanyActivity create = next(CreateCompanyActivity.class);
        String name = "上海新泰金属" + mobile;
        type(create, R.id.zet_company, name);
        type(create, R.id.zet_contact, mobile);
        type(create, R.id.zet_address, "宝山区1号");
        // The arrow next to the province field also opens the area picker.
        click(create, R.id.iv_province);
        pickArea(0, 0); // 上海市-上海市
        click(create, R.id.btn_create_ok);
        waitFor("the success dialog", () -> remind() != null && texts(remind().getWindow().getDecorView()).contains(name));
        remind().findViewById(R.id.btn_dialog_ok).performClick();
        assertTrue(create.isFinishing());
        // On this path create returns to the main screen that is still alive instead of opening a
        // new one.
        assertFalse(main.isFinishing());
        assertEquals("", find(b.companies, "COMPANY_NAME", name).getString("BUSINESS_LICENSE"));
    }

    @Test
    public void joinACompanyByItsInviteCodeThenSeeItReadOnly() throws Exception {
        String mobile = newUser();
        MainActivity main = logIn(mobile);
        click(main, R.id.tv_qiugou);
        waitFor("the create/join prompt", () -> remind() != null);
        assertTrue(texts(remind().getWindow().getDecorView()).contains("您还没有“创建/加入”一家公司，无法查看求购"));
        // Cancel on the create/join prompt opens a second dialog for the invite code, and remind()
        // returns the newest dialog still showing.
        remind().findViewById(R.id.btn_dialog_cancel).performClick();
        RemindDialog join = remind();
        join.findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals("请输入公司邀请码", toast());
        type(join.getWindow().getDecorView(), R.id.et_company_code, "1001");
        join.findViewById(R.id.btn_dialog_ok).performClick();
        waitForToast("加入公司成功");
        JSONObject u = user(mobile);
        assertEquals(1001, u.getInt("COMPANY_ID"));
        assertEquals(10, u.getInt("REG_TYPE"));

        click(main, R.id.tv_personal);
        settle();
        click(main, R.id.rl_personal_company);
        CompanyInfoActivity info = next(CompanyInfoActivity.class);
        waitFor("the company", () -> texts(info).contains("无锡宏达不锈钢有限公司"));
        assertTrue(texts(info).contains("江苏省-无锡市"));
        // A member who joined by code sees no edit action, and the button bar is hidden.
        assertFalse(texts(info).contains("编辑"));
        assertFalse(info.findViewById(R.id.layout_btn_container_company_info).isShown());

        // Android brings the app back straight onto this screen: the area list was never loaded
        ReflectionHelpers.setStaticField(CompanyInfoActivity.class, "provinces", null);
        // The finally block puts the static area list back so that later tests in the same run
        // still find it.
        try {
            CompanyInfoActivity restored = start(CompanyInfoActivity.class);
            String address = find(b.companies, "COMPANY_ID", "1001").getString("DETAIL_ADDRESS");
            waitFor("the company", () -> texts(restored).contains(address));
            assertTrue(texts(restored).contains("江苏省-无锡市"));
        } finally {
            ReflectionHelpers.setStaticField(CompanyInfoActivity.class, "provinces", ZApplication.provinceList);
        }
    }

    @Test
    public void certifyTheCompanyWithItsThreeCertificates() throws Exception {
        String mobile = newUser();
        // newCompany returns the new company's id, which is used below to find its record.
        String id = newCompany("苏州恒泰" + mobile, "");
        CompanyManagerActivity manager = openMyCompany(mobile);
        // A newly created company shows the in-certification state.
        waitFor("the state", () -> texts(manager).contains("认证中"));
        click(manager, R.id.layout_personal_compamy_company);
        CompanyInfoActivity info = next(CompanyInfoActivity.class);
        waitFor("the company", () -> texts(info).contains("苏州恒泰" + mobile));
        assertTrue(texts(info).contains("您所在的公司正在认证中"));
        click(info, R.id.iv_province_company_info);
        // Before edit mode, tapping the province arrow opens no picker.
        assertEquals("the arrow is idle before editing", null, shown(SelectTwoDialog.class));
        // The title's right button turns on edit mode, and the submit button then asks for
        // certification.
        click(info, R.id.tv_titlebar_right);
        assertTrue(texts(info).contains("保存并申请认证"));
        click(info, R.id.et_province_company_info);
        // Cancelling the picker opened from the field leaves the form usable, and the arrow then
        // opens it again.
        shown(SelectTwoDialog.class).findViewById(R.id.tv_cancel).performClick();
        click(info, R.id.iv_province_company_info);
        pickArea(1, 1); // 江苏省-无锡市
        type(info, R.id.zet_contact_company_info, "0512-66668888");
        click(info, R.id.btn_ok_company_info);
        // The certificates are required in order (licence, tax, organisation code), and each
        // missing one gives its own toast.
        assertEquals("请上传营业执照证书", toast());
        photo(info, R.id.isv_business_license_company_info);
        click(info, R.id.btn_ok_company_info);
        assertEquals("请上传税务登记证", toast());
        photo(info, R.id.isv_tax_certificate_company_info);
        click(info, R.id.btn_ok_company_info);
        assertEquals("请上传组织机构代码证书", toast());
        photo(info, R.id.isv_org_code_company_info);
        click(info, R.id.btn_ok_company_info);
        waitForToast("保存成功");
        assertTrue(info.isFinishing());
        JSONObject c = find(b.companies, "COMPANY_ID", id);
        assertEquals(320200, c.getInt("CITY_ID"));
        assertEquals("0512-66668888", c.getString("CONTACT_INFORMATION"));
        // Each uploaded certificate is stored as a path that starts with "/".
        for (String k : new String[] {"BUSINESS_LICENSE", "TAX_REGISTRATION_CERTIFICATE", "ORGANIZATION_CODE"})
            assertTrue(k, c.getString(k).startsWith("/"));

        // Marks the company certified in the backend before the manager opens the info screen
        // again.
        b.certify(id, true);
        click(manager, R.id.layout_personal_compamy_company);
        CompanyInfoActivity certified = next(CompanyInfoActivity.class);
        waitFor("the company", () -> texts(certified).contains("0512-66668888"));
        click(certified, R.id.tv_titlebar_right);
        type(certified, R.id.zet_address_company_info, "工业园区3号");
        clearToasts(); // the first save's toast is not this one's
        click(certified, R.id.btn_ok_company_info);
        waitForToast("保存成功");
        // c was fetched before this save, so the check relies on the backend updating that same
        // record object.
        assertEquals("工业园区3号", c.getString("DETAIL_ADDRESS"));
        assertEquals("a certified company stays certified", 10, c.getInt("COMPANY_CERTIFICATION"));
    }

    @Test
    public void aRefusedCompanyEditsFromTheTipAndKeepsItsStoredCertificates() throws Exception {
        String mobile = newUser();
        String id = newCompany("杭州汇通" + mobile, "");
        JSONObject c = find(b.companies, "COMPANY_ID", id);
        // Writes certificate paths straight into the record, so the form loads them as photos that
        // are already stored.
        for (String k : new String[] {"BUSINESS_LICENSE", "TAX_REGISTRATION_CERTIFICATE", "ORGANIZATION_CODE"})
            c.put(k, "/img/" + k + id + ".jpg");
        // Marks the company as refused, which makes the info screen show the retry tip.
        b.certify(id, false);
        click(openMyCompany(mobile), R.id.layout_personal_compamy_company);
        CompanyInfoActivity info = next(CompanyInfoActivity.class);
        waitFor("the tip", () -> texts(info).contains("公司认证失败,请重新申请认证"));
        // Tapping the tip turns on edit mode directly.
        click(info, R.id.layout_tip);
        type(info, R.id.zet_address_company_info, "上城区2号");
        // The save succeeds without new photos, because the stored paths satisfy the certificate
        // checks.
        click(info, R.id.btn_ok_company_info);
        waitForToast("保存成功");
        assertEquals("上城区2号", c.getString("DETAIL_ADDRESS"));
        assertEquals("/img/ORGANIZATION_CODE" + id + ".jpg", c.getString("ORGANIZATION_CODE"));
        // After this save the certification value goes back to 0.
        assertEquals(0, c.getInt("COMPANY_CERTIFICATION"));
    }

    @Test
    public void inviteAndRemoveAnEmployee() throws Exception {
        String mobile = newUser(), id = newCompany("天津联合" + mobile, ""), staff = newUser();
        // Joins the company as the account last made by newUser (staff here, then each extra user
        // in the loop), giving 1 owner + staff + 9 = 11 members.
        call(h -> CommonRequest.joinCompany(app(), id, h));
        for (int i = 0; i < 9; i++) {
            newUser();
            call(h -> CommonRequest.joinCompany(app(), id, h));
        }
        click(openMyCompany(mobile), R.id.layout_personal_compamy_employee);
        EmployeeListActivity list = next(EmployeeListActivity.class);
        ListView rows = list.findViewById(R.id.pull_layout_xlist);
        waitFor("two employees", () -> texts(list).contains(mobile) && texts(list).contains(staff));
        // The wrapped adapter counts only the data rows, leaving out the list's header and footer
        // views.
        assertEquals("every member", 11, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());

        click(list, R.id.tv_titlebar_right);
        // The invite code shown is the company id, and OK copies it to the clipboard.
        assertTrue(texts(remind().getWindow().getDecorView()).contains("邀请码: " + id));
        remind().findViewById(R.id.btn_dialog_ok).performClick();
        assertEquals("复制成功", toast());
        assertEquals(id, ((ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());

        // Row 0 is the owner, and the detail screen refuses to remove its own account.
        rows.performItemClick(null, 0, 0);
        EmployeeDetailActivity self = next(EmployeeDetailActivity.class);
        waitFor("the detail", () -> texts(self).contains(mobile));
        click(self, R.id.btn_employee_detail_delete);
        assertEquals("不可移除自己", toast());
        click(self, R.id.ibtn_left);

        // Row 1 is the staff member, whose detail marks it as a sub-account.
        rows.performItemClick(null, 1, 1);
        EmployeeDetailActivity detail = next(EmployeeDetailActivity.class);
        waitFor("the detail", () -> texts(detail).contains(staff) && texts(detail).contains("子账号"));
        click(detail, R.id.iv_employee_detail_call);
        // The call button starts an intent whose data is a tel: URI with the member's mobile.
        assertEquals("tel:" + staff, TestSupport.started().getDataString());
        click(detail, R.id.btn_employee_detail_delete);
        waitForToast("移除成功");
        assertTrue(detail.isFinishing());
        // Robolectric does not deliver activity results, so the detail's result is handed to the
        // list by hand; the list then drops the row, going from 11 to 10.
        shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        assertEquals(10, ((HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter().getCount());
        waitFor("the row to go", () -> !texts(list).contains(staff));
        // Removal resets the staff member's COMPANY_ID to 0.
        assertEquals(0, user(staff).getInt("COMPANY_ID"));

        // Reopens the detail with its old intent; the server answers that the employee no longer
        // exists, and the call and delete buttons then start nothing.
        EmployeeDetailActivity gone = start(EmployeeDetailActivity.class, detail.getIntent()); // a list shown before the removal
        waitForToast("职员不存在");
        click(gone, R.id.iv_employee_detail_call);
        click(gone, R.id.btn_employee_detail_delete);
        assertEquals(null, TestSupport.started());
    }

    @Test
    public void aStaffAccountCannotRemoveAColleague() throws Exception {
        String mobile = newUser(), id = newCompany("石家庄鑫源" + mobile, ""), staff = newUser();
        call(h -> CommonRequest.joinCompany(app(), id, h));
        // Logs in as the staff member, who is not the main account.
        logIn(staff);
        UserDetailBean boss = new UserDetailBean(); // the row EmployeeListActivity hands to the detail
        boss.setUserId(user(mobile).getString("USER_ID"));
        boss.setCompanyId(id);
        EmployeeDetailActivity detail = start(EmployeeDetailActivity.class,
                new Intent(app(), EmployeeDetailActivity.class).putExtra("BEAN", boss));
        waitFor("the detail", () -> texts(detail).contains(mobile));
        detail.findViewById(R.id.btn_employee_detail_delete).performClick();
        // The client refuses before sending a request, so the boss stays in the company.
        assertEquals("refused before any request", "非主账号不可移除职员", toast());
        settle();
        assertEquals(Long.parseLong(id), user(mobile).getLong("COMPANY_ID"));
    }

    @Test
    public void contactIsAMobileOrALandlineAndNamesHoldNoSpaces() {
        // Each case is an input and the toast it must produce; null means the input is valid and
        // no toast appears. Valid forms are an 11-digit mobile, a landline with or without a dash,
        // and a seven-digit local number. Invalid ones are too short, too long, or contain spaces
        // or a letter.
        String[][] cases = {
                {"", "请输入联系方式"}, {"13812345678", null}, {"021-66668888", null}, {"02166668888", null},
                {"6666888", null}, {"0574-888", "联系方式输入格式不正确"}, {"021-666688889", "联系方式输入格式不正确"},
                {"138 1234 5678", "联系方式输入格式不正确"}, {"1381234567a", "联系方式输入格式不正确"}};
        for (String[] c : cases) {
            // Clearing first makes the null toast check meaningful for the valid cases.
            clearToasts();
            assertEquals(c[0], c[1] == null, Invoke.Validate.CheckContact(app(), c[0]));
            assertEquals(c[0], c[1], toast());
        }
        // CheckEmpty also rejects spaces, and its toast names the field.
        assertFalse(Invoke.Validate.CheckEmpty(app(), "上海 恒通", "公司名称"));
        assertEquals("输入的公司名称不能包含空格", toast());
        assertFalse(Invoke.Validate.CheckEmpty(app(), "", "详细地址"));
        assertEquals("请输入详细地址", toast());
        clearToasts();
        assertTrue(Invoke.Validate.CheckEmpty(app(), "上海恒通", "公司名称"));
        assertEquals(null, toast());
    }

    // ---- helpers ----

    /** A main account's way in: 我的 → 我的公司. */
    private CompanyManagerActivity openMyCompany(String mobile) {
        MainActivity main = logIn(mobile);
        click(main, R.id.tv_personal);
        settle();
        click(main, R.id.rl_personal_company);
        return next(CompanyManagerActivity.class);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Dialog> T shown(Class<T> type) {
        // Searches newest first among every dialog shown so far and returns the latest one of this
        // type that is still showing, or null if there is none.
        for (int i = ShadowDialog.getShownDialogs().size() - 1; i >= 0; i--) {
            Dialog d = ShadowDialog.getShownDialogs().get(i);
            if (type.isInstance(d) && d.isShowing())
                return (T) d;
        }
        return null;
    }

    private static RemindDialog remind() {
        return shown(RemindDialog.class);
    }

    /** Turns the area wheels to a province and a city of city.db and confirms. */
    private static void pickArea(int province, int city) {
        // The area picker must already be open.
        SelectTwoDialog<?, ?> d = shown(SelectTwoDialog.class);
        ((WheelView) d.findViewById(R.id.wheel_left)).setCurrentItem(province);
        ((WheelView) d.findViewById(R.id.wheel_right)).setCurrentItem(city);
        d.findViewById(R.id.tv_ok).performClick();
        step();
    }

    /** Taps a certificate, takes a photo with the camera and keeps the crop. */
    private static void photo(Activity a, int isv) throws Exception {
        ((ImageSelectView) a.findViewById(isv)).getIcon().performClick();
        // The certificate icon opens a popup that offers the camera.
        PopupWindow pop = shadowOf(app()).getLatestPopupWindow();
        pop.getContentView().findViewById(R.id.btn_pic_camera).performClick();
        // Takes the camera intent from the started activities, because its result must be
        // answered.
        Intent camera = started(a, "android.media.action.IMAGE_CAPTURE");
        // Writes four bytes to the file CropUtil names, so the crop step has a file to work on.
        Files.write(CropUtil.file.toPath(), new byte[] {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        // Answering the camera with OK makes the screen start a crop intent, which is answered
        // with OK too.
        shadowOf(a).receiveResult(started(a, "com.android.camera.action.CROP"), Activity.RESULT_OK, null);
        // IsStatus is true once the view holds a photo.
        assertTrue(((ImageSelectView) a.findViewById(isv)).IsStatus());
    }

    private static Intent started(Activity a, String action) {
        // Drains started intents until one has the action; any non-matching intent passed over is
        // consumed and lost.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;)
            if (action.equals(i.getAction()))
                return i;
        fail("not started: " + action);
        // Unreachable after fail, but needed for the method to compile.
        return null;
    }

    private static void clearToasts() {
        org.robolectric.shadows.ShadowToast.reset();
    }
}
