/*
 * Shows a reminder dialog as soon as it is constructed, unless a stored preference says never to
 * show it. The dialog says the user's company has not yet applied for certification, and that
 * certification raises the number of supplier quotes on their inquiries. The never-show checkbox
 * writes that preference on each change. The dialog's button opens the company info screen through
 * whichever base activity type the context is.
 */
package com.cyvelor.zh.viewHelper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.cyvelor.zh.R;
import com.cyvelor.zh.activity.CompanyInfoActivity;
import com.cyvelor.zh.base.BaseActivity;
import com.cyvelor.zh.base.BaseFragmentActivity;
import com.cyvelor.zh.utils.SharePrefUtil;
import com.cyvelor.zh.view.RemindDialog;

public class ApplyCompanyDialogHelper{

    Context context;
    View root;
    CheckBox cbNeverShow;
    TextView tvContent;
    RemindDialog dialog;

    public ApplyCompanyDialogHelper(Context context){
        boolean neverShow= SharePrefUtil.getBoolean(context,"KEY_APPLY_COMPANY_DIALOG_NEVER_SHOW",false);
        // With the flag set, the constructor returns before any field is assigned, so every field
        // stays null and no dialog appears.
        if(neverShow){
            return;
        }
        this.context = context;
        root = LayoutInflater.from(context).inflate(R.layout.dialog_lock_quote, null,false);
        cbNeverShow = (CheckBox) root.findViewById(R.id.cb_never_show);
        cbNeverShow.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecking writes false back, so the stored flag follows the box's last state
                // when the dialog closes.
                SharePrefUtil.saveBoolean(context,"KEY_APPLY_COMPANY_DIALOG_NEVER_SHOW",isChecked);
            }
        });
        tvContent = (TextView) root.findViewById(R.id.tv_content);
        dialog= new RemindDialog(context);
        dialog.setView(root);
        dialog.setTitle("提示：");
        tvContent.setText("您所在公司还没有申请认证。\n" +
                "公司认证可以增加供货商对您的询单的报价数。\n" +
                "请联系公司管理员登陆“吆喝”提交公司认证申请。");
        dialog.setButton("申请认证", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only these two base activity types are handled; with any other context the
                // button does nothing.
                if(context instanceof BaseFragmentActivity){
                    ((BaseFragmentActivity)context).jump2Activity(CompanyInfoActivity.class);
                }else if(context instanceof BaseActivity){
                    ((BaseActivity)context).jump2Activity(CompanyInfoActivity.class);
                }
            }
        });
        dialog.show();
    }


}
