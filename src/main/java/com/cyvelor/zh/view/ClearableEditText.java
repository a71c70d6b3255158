/*
 * Wraps an EditText in a FrameLayout with an ImageButton over its right edge that empties the text
 * when tapped. Text, hint, colours, size and drawables come from the ClearableEditText XML
 * attributes. The button's visibility is set by a text watcher and a focus listener, and both are
 * gated by the ibClearShow flag that setEditable also controls.
 */
package com.cyvelor.zh.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.cyvelor.zh.R;
import com.cyvelor.zh.utils.DensityUtil;

public class ClearableEditText extends FrameLayout{

    EditText et;

    ImageButton ibClear;
    /**
     * When false, both listeners keep the clear button hidden. Only setEditable changes it.
     */
    private boolean ibClearShow = true;
    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context,attrs);
    }

    void initView(final Context context, AttributeSet attrs){
        et = new EditText(context);
        ibClear = new ImageButton(context);
        et.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // There is 4dp of horizontal padding and none vertically, because vertical placement comes
        // from the center-vertical gravity.
        et.setPadding(DensityUtil.dip2px(context,4),0,DensityUtil.dip2px(context,4),0);
        et.setSingleLine(true);

        et.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (ibClearShow) {
                    // Empty text hides the button. This is also what happens after clear(), since
                    // setting "" fires this callback with length 0.
                    ibClear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
                } else {
                    ibClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        ibClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                clear();
            }
        });

        // Styleable indices: 0 background, 1 clear button background, 2 text, 3 hint,
        // 4 text size, 5 text color, 6 hint color, 7 clear button image
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ClearableEditText, 0, 0);
        et.setHint(a.getString(R.styleable.ClearableEditText_Z_EditText_Text_Hint));
        // When the attribute is absent, both text and hint fall back to opaque white.
        et.setTextColor(a.getColor(R.styleable.ClearableEditText_Z_EditText_Color, 0xFFFFFFFF));
        et.setHintTextColor(a.getColor(R.styleable.ClearableEditText_Z_EditText_Color_Hint, 0xFFFFFFFF));
        et.setText(a.getString(R.styleable.ClearableEditText_Z_EditText_Text));
        et.setBackgroundDrawable(a.getDrawable(R.styleable.ClearableEditText_Z_EditText_BG));
        // The size is read as pixels and applied with COMPLEX_UNIT_PX so it is not scaled again.
        // The default is 15sp converted to pixels.
        et.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(R.styleable.ClearableEditText_Z_EditText_Text_Size, DensityUtil.sp2px(context,15)));
        ibClear.setBackgroundDrawable(a.getDrawable(R.styleable.ClearableEditText_Z_ClearButton_BG));
        ibClear.setImageDrawable(a.getDrawable(R.styleable.ClearableEditText_Z_src));
        // The TypedArray is recycled only after every attribute is read. Nothing may read it
        // afterwards.
        a.recycle();

        // The EditText is added first so the clear button, added second, draws on top of it at the
        // right, vertically centered.
        FrameLayout.LayoutParams paramsEt = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(et,paramsEt);
        FrameLayout.LayoutParams paramsClearBtn = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paramsClearBtn.gravity = Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        addView(ibClear,paramsClearBtn);

        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Losing focus always hides the button. Gaining focus shows it only when there is
                // text and clearing is allowed.
                if (!hasFocus) {
                    ibClear.setVisibility(View.GONE);
                } else if (!TextUtils.isEmpty(et.getText().toString()) && ibClearShow) {
                    ibClear.setVisibility(View.VISIBLE);
                } else {
                    ibClear.setVisibility(View.GONE);
                }
            }
        });
    }

    public void clear(){
        et.setText("");
    }

    public String getText(){
        return et.getText().toString();
    }

    public void setText(String content){
        et.setText(content);
    }

    public EditText getEditText(){
        return et;
    }

    /**
     * Turning editing on shows the button at once, even over empty text, until the next text or
     * focus change recomputes it. Turning it off disables the field and hides the button.
     */
    public void setEditable(boolean isEdit){
        ibClearShow = isEdit;
        et.setEnabled(isEdit);
        ibClear.setVisibility(isEdit?View.VISIBLE:View.GONE);
    }
}
