/*
 * Builds and sends the app's HTTP calls to its server API. Each public method fills a
 * ZRequestParams with form fields, and with files for uploads, taken from its arguments or from a
 * bean. It then hands them to post along with a controller name and an action name. post and get
 * both go through request, which checks connectivity, builds the URL from a host system property
 * and sends the call through AsyncHttpClientUtil. Results reach the given ZResponseHandler
 * asynchronously, and the returned RequestHandle is null when the device is offline.
 */
package com.cyvelor.zh.http;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.cyvelor.zh.bean.CommentBean;
import com.cyvelor.zh.bean.CompanyBean;
import com.cyvelor.zh.bean.ComplainBean;
import com.cyvelor.zh.bean.FeedBackBean;
import com.cyvelor.zh.bean.NotificationBean;
import com.cyvelor.zh.bean.PriceSearchItemBean;
import com.cyvelor.zh.bean.QiuGouBean;
import com.cyvelor.zh.bean.QuotePriceBean;
import com.cyvelor.zh.bean.TagBean;
import com.cyvelor.zh.bean.ws_code;
import com.loopj.android.http.RequestHandle;
import com.cyvelor.zh.http.base.AsyncHttpClientUtil;
import com.cyvelor.zh.http.base.BaseRequest;
import com.cyvelor.zh.http.base.ZRequestParams;
import com.cyvelor.zh.http.base.ZResponseHandler;
import com.cyvelor.zh.utils.JSONUtils;
import com.cyvelor.zh.utils.NetUtils;
import com.cyvelor.zh.utils.SystemUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields and keeps no state, so any method can be called from anywhere without setup,
 * provided the rules of request are met. Every public method returns whatever request returns, and
 * that may be null.
 */
public class CommonRequest {

    /**
     * 发送注册验证码
     */
    public static RequestHandle sendRegisterCode(Context context, String mobile, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("MOBILE", mobile);

        // sendRegisterCode, sendRebackPWDCode and sendChangeMobileCheckCode all send just the
        // MOBILE field. Only the controller and action pair tells the server which kind of code to
        // send.
        return post(context, "AppLoginRegister", "PostSendRegisterCheckCode", params, responseHandler);
    }

    /**
     * 发送重置密码验证码
     */
    public static RequestHandle sendRebackPWDCode(Context context, String mobile, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("MOBILE", mobile);

        return post(context, "AppLoginRegister", "PostSendResetPwdCheckCode", params, responseHandler);
    }

    /**
     * 发送更换手机号验证码
     */
    public static RequestHandle sendChangeMobileCheckCode(Context context, String mobile, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("MOBILE", mobile);

        // Unlike the other two code senders, this one goes to the AppUserCenter controller rather
        // than AppLoginRegister.
        return post(context, "AppUserCenter", "PostSendChangeMobileCheckCode", params, responseHandler);
    }

    /**
     * 验证重置密码验证码
     */
    public static RequestHandle checkResetPwdCode(Context context, String mobile, String checkCode, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("MOBILE", mobile);
        params.put("CHECK_CODE", checkCode);

        return post(context, "AppLoginRegister", "PostValidateResetPwdCheckCode", params, responseHandler);
    }

    /**
     * 验证手机号
     */
    public static RequestHandle checkMobile(Context context, String mobile, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("MOBILE", mobile);

        // Sends only the number. The answer about whether it is registered arrives in
        // responseHandler.
        return post(context, "AppLoginRegister", "PostIsRegisted", params, responseHandler);
    }

    /**
     * 注册
     */
    public static RequestHandle register(Context context, String mobile, String recMobile, String password, String checkCode, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("MOBILE", mobile);

        // TextUtils.isEmpty is true for both null and "", so in either case RECOMMEND_MOBILE is
        // left out of the form rather than sent empty.
        if (!TextUtils.isEmpty(recMobile)) {
            params.put("RECOMMEND_MOBILE", recMobile);
        }

        params.put("PASSWORD", password);
        params.put("CHECK_CODE", checkCode);
        // Sends the same BRAND, IMEI and SYSTEM_VERSION trio that login sends, all read from
        // SystemUtil.
        params.put("BRAND", SystemUtil.BRAND);
        params.put("IMEI", SystemUtil.getIMEI(context));
        params.put("SYSTEM_VERSION", SystemUtil.SDK);
        // 滑动验证
        params.put("challenge", JSONUtils.getString(checkCode, "geetest_challenge", ""));
        params.put("validstr", JSONUtils.getString(checkCode, "geetest_validate", ""));
        params.put("seccode", JSONUtils.getString(checkCode, "geetest_seccode", ""));

        return post(context, "AppLoginRegister", "PostRegister", params, responseHandler);
    }

    /**
     * 登录
     */
    public static RequestHandle login(Context context, String mobile, String password, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("MOBILE", mobile);
        // The password goes into the form exactly as given, because no hashing or encoding happens
        // in this class.
        params.put("PASSWORD", password);
        params.put("BRAND", SystemUtil.BRAND);
        params.put("IMEI", SystemUtil.getIMEI(context));
        params.put("SYSTEM_VERSION", SystemUtil.SDK);

        return post(context, "AppLoginRegister", "PostLogin", params, responseHandler);
    }

    /**
     * 重置密码
     */
    public static RequestHandle resetPwd(Context context, String mobile, String password, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("MOBILE", mobile);
        params.put("PASSWORD", password);

        return post(context, "AppLoginRegister", "PostResetPwd", params, responseHandler);
    }

    /**
     * 品名/规格查询
     */
    public static RequestHandle getCategory(Context context, String categoryName, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("CATEGORY_NAME", categoryName);

        return post(context, "AppPurchaseInfo", "PostQueryVarietyName", params, responseHandler);
    }

    /**
     * 关闭求购、取消订单原因查询
     */
    public static RequestHandle getReason(Context context, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        // Sends an empty ZRequestParams rather than null. request would also replace a null with
        // an empty set.
        return post(context, "AppPurchaseInfo", "PostQueryReasonType", params, responseHandler);
    }

    /**
     * 创建新企业
     */
    public static RequestHandle createCompany(Context context, CompanyBean model, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        // Province and city IDs go out under the generic ADDRESS_1 and ADDRESS_2 keys.
        // companyCertification uses the same keys.
        params.put("COMPANY_NAME", model.getCompanyName());
        params.put("ADDRESS_1", model.getProvinceID());
        params.put("ADDRESS_2", model.getCityID());
        params.put("DETAIL_ADDRESS", model.getAddress());
        params.put("CONTACT_INFORMATION", model.getPhone());

        // Each document is added on its own, so one that is not chosen (an empty path) leaves out
        // only itself. A null path makes new File throw NullPointerException.
        try {
            params.put("BUSINESS_LICENSE", new File(model.getBusinessLicensePath()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            params.put("TAX_REGISTRATION_CERTIFICATE", new File(model.getTaxRegistrationCertificatePath()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        try {
            params.put("ORGANIZATION_CODE", new File(model.getOrganizationCodePath()));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return post(context, "AppCompanyRegist", "PostAddCompanyRecord", params, responseHandler);
    }

    /**
     * 加入企业
     */
    public static RequestHandle joinCompany(Context context, String companyId, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("COMPANY_ID", companyId);

        return post(context, "AppCompanyRegist", "PostBindCompany", params, responseHandler);
    }

    /**
     * 更换手机号
     */
    public static RequestHandle changeMobile(Context context, String mobile, String code, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("MOBILE", mobile);
        params.put("CHECK_CODE", code);

        return post(context, "AppUserCenter", "PostSaveRegMobile", params, responseHandler);
    }

    /**
     * 求购发布
     */
    public static RequestHandle publish(Context context, QiuGouBean model, boolean isQuick, ZResponseHandler responseHandler) {

        model.getCategoryEnum();

        ZRequestParams params = new ZRequestParams();
        // Each descriptive field of the bean goes out under its own key. Getter results are passed
        // through unchanged.
        params.put("VARIETY_ID", model.getVarietyId());
        params.put("SURFACE_NAME", model.getSurface());
        params.put("SPEC_CODE", model.getStandard());

        params.put("TRADE_MARK", model.getTradeMark());
        params.put("NATIONAL_STANDARD", model.getNationalStandard());
        params.put("TOLERANCE", model.getTolerance());
        params.put("MATERIAL_NAME", model.getMaterial());
        params.put("MANUFACTURER_NAME", model.getProducer()); // 厂家名称、钢厂

        params.put("WEIGHT", model.getTotalWeight());
        params.put("QUANTITY", model.getAmount());
        params.put("REMARK", model.getRemark());
        // The supply location is sent as the two IDs only, with no names.
        params.put("SUPPLY_PROVINCE_ID", model.getProvinceId());
        params.put("SUPPLY_CITY_ID", model.getCityID());

        params.put("EFFECTIVE_HOUR", model.getHour());
        params.put("EFFECTIVE_MINUTE", model.getMinute());
        // The boolean flags become ints: isNeedInvoice true gives IS_NEED_INVOICE 1, and false
        // gives 0.
        params.put("IS_NEED_INVOICE", model.isNeedInvoice() ? 1 : 0);
        params.put("FREE_MODEL", isQuick ? 1 : 0);// 伪快捷发布

        // With a null image list neither IMG_PATHS nor TEMP_IMG_PATHS is sent. An empty list
        // behaves the same, since both lists stay empty.
        if (model.getImages() != null) {
            List<File> fileList = new ArrayList<File>();
            List<String> netImagePath = new ArrayList<String>();

            // 网络图片只传路径部分，本地图片作为文件上传
            for (String image : model.getImages()) {

                // Entries starting with "http" are treated as images already on the server, and
                // every other entry is treated as a local file path.
                if (image.startsWith("http")) {
                    image = image.substring(image.indexOf("/", 10));
                    netImagePath.add(image);
                }else {
                    fileList.add(new File(image));
                }
            }
            if (netImagePath.size()>0) {
                // The server paths are joined with commas, for example "/u/1.jpg,/u/2.jpg", and
                // sent as one string.
                params.put("IMG_PATHS", TextUtils.join(",", netImagePath.toArray(new String[0])));
            }

            if (fileList.size() > 0) {
                try {
                    // Local files go up as a File array under TEMP_IMG_PATHS, not IMG_PATHS. A
                    // FileNotFoundException is only printed, and the post below still runs.
                    params.put("TEMP_IMG_PATHS", fileList.toArray(new File[0]));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        return post(context, "AppPurchaseInfo", "PostSavePurchaseInfo", params, responseHandler);
    }

    /**
     * 快捷发布
     */
    public static RequestHandle quickPublish(Context context, String remark, List<String> images,
                                             ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("REMARK", remark);

        // A null or empty list sends no IMG_PATHS. Unlike publish, there is no "http" check here,
        // so every entry is wrapped as a local File.
        if (images != null && images.size() > 0) {
            List<File> fileList = new ArrayList<File>();
            for (String image : images) {
                fileList.add(new File(image));
            }

            if (fileList.size() > 0) {
                try {
                    params.put("IMG_PATHS", fileList.toArray(new File[0]));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }

        return post(context, "AppQuickPublish", "PostSaveQuickPublish", params, responseHandler);
    }

    /**
     * 获取我的订单数量
     */
    public static RequestHandle queryTotalNumber(Context context, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();
        return post(context, "AppPurchaseInfo", "PostQueryTotalNum", params, responseHandler);
    }

    /**
     * 接受报价
     */
    public static RequestHandle receiceQuote(Context context, QuotePriceBean quotePriceBean, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        // receiceQuote and PostCancelRecord send the same four fields from the QuotePriceBean.
        // Only the action name, PostLockQuote or PostCancelRecord, differs.
        params.put("PURCHASE_ID", quotePriceBean.getPurchaseId());
        params.put("QUOTE_ID", quotePriceBean.getQuoteId());
        params.put("USER_ID", quotePriceBean.getUserId());
        params.put("COMPANY_ID", quotePriceBean.getCompanyId());


        return post(context, "AppQuoteInfo", "PostLockQuote", params, responseHandler);
    }

    /**
     * 取消接受报价
     */
    public static RequestHandle PostCancelRecord(Context context, QuotePriceBean quotePriceBean, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("PURCHASE_ID", quotePriceBean.getPurchaseId());
        params.put("QUOTE_ID", quotePriceBean.getQuoteId());
        params.put("USER_ID", quotePriceBean.getUserId());
        params.put("COMPANY_ID", quotePriceBean.getCompanyId());


        return post(context, "AppQuoteInfo", "PostCancelRecord", params, responseHandler);
    }

    /**
     * 关闭求购
     */
    public static RequestHandle closeQiuGou(Context context, String purchaseId, String reasonType, String remark, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        // reasonType is sent as a string. Its values are presumably drawn from what getReason
        // returns, but nothing in this class enforces that.
        params.put("PURCHASE_ID", purchaseId);
        params.put("REASON_TYPE", reasonType);
        params.put("REASON_REMARK", remark);

        return post(context, "AppPurchaseInfo", "PostDeleteRecord", params, responseHandler);
    }

    /**
     * 确认求购
     */
    public static RequestHandle confirmQiugou(Context context, String purchaseId, String quoteId, int isNeedTesting, String quantity,
                                              int useWeight, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("PURCHASE_ID", purchaseId);// 求购ID
        params.put("QUOTE_ID", quoteId);// 报价ID
        // isNeedTesting and useWeight are sent as the ints given, while quantity stays a string,
        // so no number formatting happens here.
        params.put("IS_NEED_TESTING", isNeedTesting);
        params.put("CONFIRM_QUANTITY", quantity);// 数量
        params.put("CONFIRM_UNIT", useWeight);// 单位

        return post(context, "AppQuoteInfo", "PostConfirmRecord", params, responseHandler);
    }

    /**
     * 质检
     */
    public static RequestHandle checking(Context context, List<String> orderIDs, ZResponseHandler responseHandler) {

        ZRequestParams params = new ZRequestParams();

        // A null or empty list leaves ORDER_IDS out entirely, and the request is still posted.
        if (orderIDs != null && orderIDs.size() > 0) {
            // The IDs are comma-joined in list order, so ["A1", "B2"] becomes "A1,B2".
            String ids = TextUtils.join(",", orderIDs);
            params.put("ORDER_IDS", ids);// 多个ID
        }

        return post(context, "AppSaleOrder", "PostNeedTestOrder", params, responseHandler);
    }

    /**
     * Wraps the single ID in a one-element list, so ORDER_IDS carries just that ID with no comma.
     */
    public static RequestHandle checking(Context context, String orderID, ZResponseHandler responseHandler) {

        List<String> list = new ArrayList<String>();
        list.add(orderID);
        return checking(context, list, responseHandler);
    }

    /**
     * 销售订单详情
     */
    public static RequestHandle saleOrderDetail(Context context, String orderId, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();
        params.put("ORDER_ID", orderId);

        return post(context, "AppSaleOrder", "PostQuerySaleOrderDetail", params, responseHandler);
    }

    /**
     * 获取投诉文本列表
     */
    public static RequestHandle complaintType(Context context, ZResponseHandler responseHandler) {

        ZRequestParams params = new ZRequestParams();

        return post(context, "AppComplaintInfo", "PostQueryComplaintType", params, responseHandler);
    }

    /**
     * 获取评价文本列表
     */
    public static RequestHandle commentType(Context context, ZResponseHandler responseHandler) {

        ZRequestParams params = new ZRequestParams();

        return post(context, "AppEvaluationInfo", "PostQueryEvaluationTitle", params, responseHandler);
    }

    /**
     * 加入黑名单
     */
    public static RequestHandle addBlackList(Context context, String sellerCompanyID, ZResponseHandler responseHandler) {

        ZRequestParams params = new ZRequestParams();

        params.put("SELLER_COMPANY_ID", sellerCompanyID);

        return post(context, "AppCompanyRegist", "PostAddBlackList", params, responseHandler);
    }

    /**
     * 投诉
     */
    public static RequestHandle complainOrder(Context context, ComplainBean bean, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("ORDER_ID", bean.getOrderId());
        // The USER_ID, COMPANY_ID and COMPANY_NAME sent are the seller's, taken from the bean, not
        // the current user's.
        params.put("USER_ID", bean.getSellerUserId());
        params.put("COMPANY_ID", bean.getSellerCompanyId());
        params.put("COMPANY_NAME", bean.getSellerCompanyName());

        // Each checked tag's value is appended with a trailing comma, and the last comma is cut
        // off below. For example, tags A (checked), B (unchecked) and C (checked) give "A,C," and
        // then "A,C".
        StringBuilder sBuilder = new StringBuilder();
        for (TagBean tagBean : bean.getTagList()) {
            if (tagBean.isCheck()) {
                sBuilder.append(tagBean.getValue() + ",");
            }
        }
        // When no tag is checked the builder stays empty, so COMPLAINT_TYPE is left out rather
        // than sent blank.
        if (!TextUtils.isEmpty(sBuilder.toString())) {
            params.put("COMPLAINT_TYPE", sBuilder.substring(0, sBuilder.length() - 1));// 投诉类型
        }

        params.put("REMARK", bean.getComplainText());

        List<String> imgPath = bean.getComplainImagePaths();

        // A null or empty path list sends IMG_PATHS as an empty string rather than leaving it out.
        // Otherwise each path becomes a File in the same order.
        if (imgPath != null && imgPath.size() != 0) {
            File[] files = new File[imgPath.size()];
            for (int i = 0; i < imgPath.size(); i++) {
                String path = imgPath.get(i);
                files[i] = new File(path);
            }
            try {
                // A FileNotFoundException here is only printed, and the complaint is still posted.
                params.put("IMG_PATHS", files);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            params.put("IMG_PATHS", "");
        }

        return post(context, "AppComplaintInfo", "PostSaveRecord", params, responseHandler);
    }

    /**
     * 订单评价
     */
    public static RequestHandle commentOrder(Context context, CommentBean bean, ZResponseHandler responseHandler) {

        ZRequestParams params = new ZRequestParams();

        params.put("ORDER_ID", bean.getOrderId());
        params.put("USER_ID", bean.getSellerUserId());
        params.put("COMPANY_ID", bean.getSellerCompanyId());
        params.put("COMPANY_NAME", bean.getSellerCompanyName());
        params.put("REMARK", bean.getCommentText());// 评价

        // Uses the same checked-tag join as complainOrder, but the result goes to EVALUATION_TITLE
        // and is left out when no tag is checked.
        StringBuilder sb = new StringBuilder();
        for (TagBean tagBean : bean.getTagList()) {

            if (tagBean.isCheck()) {
                sb.append(tagBean.getValue() + ",");
            }
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            params.put("EVALUATION_TITLE", sb.substring(0, sb.length() - 1));
        }

        // Each score is turned into a string by appending "", so a score of 4 is sent as "4".
        params.put("PRODUCT_SCORE", bean.getProductScore() + "");
        params.put("SERVICE_SCORE", bean.getServiceScore() + "");
        params.put("LOGISTICS_SCORE", bean.getLogisticsScore() + "");

        return post(context, "AppEvaluationInfo", "PostSaveRecord", params, responseHandler);
    }

    /**
     * 个人中心->查看个人详情
     */
    public static RequestHandle getUserInfo(Context context, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        return post(context, "AppUserCenter", "PostQueryUserInfo", params, responseHandler);
    }

    /**
     * 保存用户头像
     */
    public static RequestHandle postUserLogo(Context context, String path, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        try {
            params.put("IMG_PATHS", new File(URI.create(path)));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return post(context, "AppUserCenter", "PostSaveUserLogo", params, responseHandler);
    }

    /**
     * 保存用户昵称
     */
    public static RequestHandle changeUserName(Context context, String name, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("REG_NAME", name);

        return post(context, "AppUserCenter", "PostSaveUserName", params, responseHandler);
    }

    /**
     * 保存用户职位称谓
     */
    public static RequestHandle changeRegTitle(Context context, String regTitle, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("REG_TITLE", regTitle);

        return post(context, "AppUserCenter", "PostSaveRegTitle", params, responseHandler);
    }

    /**
     * 修改用户密码
     */
    public static RequestHandle changePwd(Context context, String oldPwd, String newPwd, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        // Both the old and the new password go out as given. Checking the old one is left to the
        // server.
        params.put("OLD_PASSWORD", oldPwd);
        params.put("NEW_PASSWORD", newPwd);

        return post(context, "AppUserCenter", "PostSavePassword", params, responseHandler);
    }

    /**
     * 意见反馈
     */
    public static RequestHandle feedback(Context context, FeedBackBean bean, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        StringBuilder sBuilder = new StringBuilder();
        // Builds FEED_BACK_TYPE the same way complainOrder builds COMPLAINT_TYPE: the checked
        // values are comma-joined with the trailing comma removed.
        for (TagBean tagBean : bean.getTagList()) {
            if (tagBean.isCheck()) {
                sBuilder.append(tagBean.getValue() + ",");
            }
        }
        if (!TextUtils.isEmpty(sBuilder.toString())) {
            params.put("FEED_BACK_TYPE", sBuilder.substring(0, sBuilder.length() - 1));
        }

        params.put("REMARK", bean.getContent());

        List<String> imgPath = bean.getImagePaths();

        // As in complainOrder, no images means IMG_PATHS is sent as "", and otherwise every path
        // is uploaded as a File.
        if (imgPath != null && imgPath.size() != 0) {
            File[] files = new File[imgPath.size()];
            for (int i = 0; i < imgPath.size(); i++) {
                String path = imgPath.get(i);
                files[i] = new File(path);
            }
            try {
                params.put("IMG_PATHS", files);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            params.put("IMG_PATHS", "");

        }

        return post(context, "AppUserCenter", "PostSaveFeedBackInfo", params, responseHandler);
    }

    /**
     * 获取新版本
     */
    public static RequestHandle checkVersion(Context context, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        return post(context, "AppUserCenter", "PostQueryVersionInfo", params, responseHandler);
    }

    /**
     * 查询卖家黑名单
     */
    public static RequestHandle queryBlackList(Context context, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        return post(context, "AppUserCenter", "PostQueryBlackList", params, responseHandler);
    }

    /**
     * 删除卖家黑名单
     */
    public static RequestHandle deleteBlackList(Context context, String companyId, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();
        // The blacklisted seller is identified by COMPANY_ID here, while addBlackList sends
        // SELLER_COMPANY_ID.
        params.put("COMPANY_ID", companyId);

        return post(context, "AppUserCenter", "PostDeleteBlackList", params, responseHandler);
    }

    private static RequestHandle post(Context context, String controller,
                                      String action, ZRequestParams params,
                                      ZResponseHandler responseHandler) {
        // Every public method shown here goes through this helper, so all of them send POST
        // requests.
        return request(context, controller, action, BaseRequest.HttpMethod.POST,
                params, responseHandler);
    }

    private static RequestHandle get(Context context, String controller,
                                     String action, ZRequestParams params,
                                     ZResponseHandler responseHandler) {
        // Takes the same path as post, but the switch in request then picks the client's get call.
        return request(context, controller, action, BaseRequest.HttpMethod.GET,
                params, responseHandler);
    }

    private static RequestHandle request(final Context context, String controller,
                                         String action, BaseRequest.HttpMethod method,
                                         ZRequestParams params, final ZResponseHandler responseHandler) {

        // 无网络时延迟回调失败
        if (!NetUtils.isNetworkAvailable(context)) {
            // new Handler() binds to the calling thread's Looper, so request must run on a thread
            // that has one, such as the main thread. The 100 ms delay means onFailure runs after
            // this method has already returned, just as a real response would.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // The failure is reported with ws_code.NONET, so handlers can tell an offline
                    // failure apart from a server error.
                    responseHandler.onFailure(ws_code.NONET, "无网络请求");
                }
            }, 100);

            // Callers that keep the handle, for example to cancel it, must allow for null here.
            return null;
        }

        // A null params is replaced so that the client always gets a parameter object.
        if (params == null) {
            params = new ZRequestParams();
        }

        // The host comes from the "zh.api.host" system property, and the default is used when that
        // property is not set.
        String host = System.getProperty("zh.api.host", "https://api.server.example");

        // For example, controller AppUserCenter and action PostQueryUserInfo give host +
        // "/api/AppUserCenter/PostQueryUserInfo?from=app". The form fields travel through the
        // client, not in this string.
        String url = host + "/api/" + controller + "/" + action + "?from=app";
        RequestHandle requestHandle = null;

        // Any method value other than GET or POST falls to default and leaves the handle null.
        switch (method) {
            case GET:
                requestHandle = AsyncHttpClientUtil.getInstance(context).get(url, params, responseHandler);
                break;
            case POST:
                requestHandle = AsyncHttpClientUtil.getInstance(context).post(url, params, responseHandler);
                break;
            default:
                break;
        }

        return requestHandle;
    }

    public static RequestHandle deleteEmployee(Context context, String employeeId, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();
        // The employee's ID is sent as USER_ID, the same key other calls use for a user.
        params.put("USER_ID", employeeId);

        return post(context, "AppUserCenter", "PostUserUnbindCompany", params, responseHandler);
    }

    public static RequestHandle checkCompanyInfo(Context context, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        return post(context, "AppUserCenter", "PostQueryCompanyInfo", params, responseHandler);
    }

    /**
     * Builds the same company fields as createCompany, plus COMPANY_ID and the certification
     * status. Unchanged documents are sent differently, as the comment below explains.
     */
    public static RequestHandle companyCertification(Context context, CompanyBean model, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("COMPANY_ID", model.getCompanyId());
        params.put("COMPANY_NAME", model.getCompanyName());
        params.put("ADDRESS_1", model.getProvinceID());
        params.put("ADDRESS_2", model.getCityID());
        params.put("DETAIL_ADDRESS", model.getAddress());
        params.put("CONTACT_INFORMATION", model.getPhone());
        // The status is sent as the result of its getValue, not as the status object itself.
        params.put("COMPANY_CERTIFICATION", model.getStatus().getValue());

        // 网络路径表示未修改，本地路径作为文件上传
        try {
            // A path starting with "http" means the document is already on the server, and the
            // literal "unchange" is sent in place of a file. Any other path is uploaded as a file.
            // A null path throws at startsWith. Unlike createCompany, which adds each document on
            // its own, a FileNotFoundException skips the remaining documents, and the request is
            // still sent.
            if (!model.getBusinessLicensePath().startsWith("http")) {
                params.put("BUSINESS_LICENSE", new File(model.getBusinessLicensePath()));
            } else {
                params.put("BUSINESS_LICENSE", "unchange");
            }
            if (!model.getTaxRegistrationCertificatePath().startsWith("http")) {
                params.put("TAX_REGISTRATION_CERTIFICATE", new File(model.getTaxRegistrationCertificatePath()));
            } else {
                params.put("TAX_REGISTRATION_CERTIFICATE", "unchange");
            }
            if (!model.getOrganizationCodePath().startsWith("http")) {
                params.put("ORGANIZATION_CODE", new File(model.getOrganizationCodePath()));
            } else {
                params.put("ORGANIZATION_CODE", "unchange");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return post(context, "AppCompanyRegist", "PostCompanyCertification", params, responseHandler);
    }

    public static RequestHandle checkEmployeeInfo(Context context, String companyId, String userId, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        // Both the company and the user are sent, so the lookup is scoped to that pair.
        params.put("USER_ID", userId);
        params.put("COMPANY_ID", companyId);

        return post(context, "AppUserCenter", "PostQueryStaffInfoDetail", params, responseHandler);
    }

    public static RequestHandle checkQuailtyDetail(Context context, String orderId, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        params.put("ORDER_ID", orderId);

        return post(context, "AppSaleOrder", "PostLoadQualityReport", params, responseHandler);
    }

    /**
     * 待质检订单
     */
    public static RequestHandle checkNeedQualityOrder(Context context, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        return post(context, "AppSaleOrder", "PostQueryNeedTestOrder", params, responseHandler);
    }

    /**
     * 意见反馈类型查询
     */
    public static RequestHandle feedbackType(Context context, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        return post(context, "AppUserCenter", "PostQueryFeedBackType", params, responseHandler);
    }

    /**
     * 删除用户消息
     */
    public static RequestHandle deleteNotification(Context context, NotificationBean info, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        // Both the message ID and its type are sent, because the server action needs the type
        // alongside the ID.
        params.put("MESSAGE_ID", info.getId());
        params.put("MESSAGE_TYPE", info.getMessageType());

        return post(context, "AppUserCenter", "PostDeleteRecord", params, responseHandler);
    }

    /**
     * 请求地区
     */
    public static RequestHandle requestLocation(Context context, ZResponseHandler responseHandler) {
        ZRequestParams params = new ZRequestParams();

        return post(context, "AppUserCenter", "PostAppArea", params, responseHandler);
    }

    /**
     * 获取大盘品名
     */
    public static RequestHandle checkPriceSearch(Context context, ZResponseHandler zResponseHandler) {

        ZRequestParams params = new ZRequestParams();

        // Unlike the other methods, this one names its handler zResponseHandler, but it passes
        // straight through to post.
        return post(context, "AppPriceSearch", "PostQueryPriceSearchCondition", params, zResponseHandler);

    }

    /**
     * 获取用户权限
     * */
    public static RequestHandle RequestUserPermission(Context context,ZResponseHandler zResponseHandler){
        ZRequestParams params = new ZRequestParams();
        return post(context,"AppUserCenter", "PostCheckPermission",params,zResponseHandler);
    }

    /**
     * 发送崩溃日志
     * @param allFiles 日志文件
     * */
    public static RequestHandle sendCrashFile(Context context, File[] allFiles, ZResponseHandler zResponseHandler) {
        ZRequestParams params = new ZRequestParams();

        try {
            // When there are more than 10 files, only the first 10 (indices 0 to 9) are put, each
            // one by one under the same "logFile" key. With 10 or fewer files, or a null array,
            // the array is passed as it is in a single put.
            if(allFiles != null && allFiles.length > 10){
                for (int i = 0; i < 10; i++) {
                    params.put("logFile",allFiles[i]);
                }
            }else{
                params.put("logFile",allFiles);
            }
        } catch (FileNotFoundException e) {
            // A FileNotFoundException is only printed, and the log request is still posted with
            // whatever was added before it.
            e.printStackTrace();
        }

        return post(context,"AppUserCenter","PostSendClientLog",params,zResponseHandler);
    }

    public static RequestHandle requestChartData(Context context, PriceSearchItemBean priceSearchItemBean,
                                                 ZResponseHandler zResponseHandler) {
        ZRequestParams params = new ZRequestParams();
        params.put("SheetCoilSettingCode", priceSearchItemBean.getCode());
        params.put("ThinkCode",priceSearchItemBean.getThinkCode());
        // Top is always 7 for this call, so the chart request never asks for a different count.
        params.put("Top", 7);
        params.put("IsAm",priceSearchItemBean.getIsAm());
        return post(context, "AppPriceSearch", "QueryPriceDetail", params, zResponseHandler);
    }

    public static RequestHandle addSharePoints(Context context, int platform, ZResponseHandler zResponseHandler) {
        ZRequestParams params = new ZRequestParams();
        // The platform int is sent as its decimal string, so 2 becomes "2".
        params.put("platform", platform + "");

        return post(context, "AppPointInfo", "PostAddSharePoint", params, zResponseHandler);
    }

    /**
     * 请求生产商信息
     * */
    public static RequestHandle requestProducer(Context context, ZResponseHandler zResponseHandler){
        ZRequestParams params = new ZRequestParams();
        return post(context, "AppPurchaseInfo", "PostProducersInfo", params, zResponseHandler);
    }

    /**
     * 请求材质信息
     * */
    public static RequestHandle requestMaterial(Context context, ZResponseHandler zResponseHandler){
        ZRequestParams params = new ZRequestParams();
        return post(context, "AppPurchaseInfo", "PostMatericalInfo", params, zResponseHandler);
    }

    /**
     * 请求表面信息
     * */
    public static RequestHandle requestSurface(Context context, ZResponseHandler zResponseHandler){
        ZRequestParams params = new ZRequestParams();
        return post(context, "AppPurchaseInfo", "PostSurfaceInfo", params, zResponseHandler);
    }


    /**
     * 拉取商城商品更新时间
     * */
    public static RequestHandle requestXYHProductCacheTime(Context context, ZResponseHandler zResponseHandler){
        ZRequestParams params = new ZRequestParams();
        return post(context, "AppShop", "QueryProductCacheTime", params, zResponseHandler);
    }

    /**
     * 拉取商城商品筛选条件
     * */
    public static RequestHandle requestXYHProductFilter(Context context, String categoryName, ZResponseHandler zResponseHandler){
        ZRequestParams params = new ZRequestParams();
        // This key is mixed-case, unlike most keys in this class. The spelling must match what the
        // AppShop controller expects.
        params.put("CategoryName",categoryName);
        return post(context, "AppShop", "QueryFilterOptions", params, zResponseHandler);
    }

}
