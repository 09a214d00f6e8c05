/*
 * A composite title bar that inflates a fixed layout into itself and configures it from XML
 * attributes. The three constructors set colour and text defaults, then call init, which
 * overwrites every one of them from the styled attributes. init looks up the inflated child views
 * and applies title text and colour, right-side text or icons, and back-button visibility.
 * Afterwards, callers reach the child views through getters, or change text and images through
 * helper methods that also make the target view visible. The set* methods that take a view only
 * replace the stored reference; they do not touch the view hierarchy.
 */
package com.app.lib_common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.lib_common.R;

/**
 * <pre>
 *     desc  : 自定义标题栏
 * </pre>
 */
public class MyTitleBar extends LinearLayout {

    private RelativeLayout rlRoot;
    private TextView tvTitle, tvRight, tvCancel;
    private ImageView ivBack, ivRight, ivRight2;
    /**
     * 自定义属性值
     * titleColor：标题文本颜色
     * rightTextColor：右边文本颜色
     * tvTitleString：标题文本
     * tvRightString：右边文本
     * isShowRightIv：显示右边图标1
     * isShowRightTv：显示右边文本
     * isShowBackIv：显示返回按钮
     * rightTextDrawable：右边文本图标
     * rightIvDrawable：右边图标1
     * rightIv2Drawable：右边图标2
     */
    private int titleColor, rightTextColor;
    /**
     * Attribute values, read and applied only inside init.
     */
    private String tvTitleString, tvRightString;
    private Drawable rightTextDrawable, rightIvDrawable, rightIv2Drawable;
    private boolean isShowRightIv, isShowRightTv, isShowBackIv;

    public MyTitleBar(Context context) {
        super(context);
        titleColor = Color.parseColor("#4C4B4B");
        rightTextColor = Color.parseColor("#4C4B4B");
        tvTitleString = "";
        tvRightString = "";

        init(context, null);
    }

    public MyTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleColor = Color.parseColor("#4C4B4B");
        rightTextColor = Color.parseColor("#4C4B4B");
        tvTitleString = "";
        tvRightString = "";

        init(context, attrs);
    }

    public MyTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleColor = Color.parseColor("#4C4B4B");
        rightTextColor = Color.parseColor("#4C4B4B");
        tvTitleString = "";
        tvRightString = "";

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Passing this as the root attaches the layout's children to this LinearLayout, and the
        // returned view is this view. That is why the findViewById calls below work only after
        // this inflation.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_title_bar, this);
        // When attrs is null (the one-argument constructor), every lookup falls back to its
        // default: no drawables, grey colours, back icon shown, right text and icons hidden.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyTitleBar);
        rightTextDrawable = typedArray.getDrawable(R.styleable.MyTitleBar_toolbarRightTextImg);
        rightIvDrawable = typedArray.getDrawable(R.styleable.MyTitleBar_toolbarRightIvImg);
        rightIv2Drawable = typedArray.getDrawable(R.styleable.MyTitleBar_toolbarRightIv2Img);
        titleColor = typedArray.getColor(R.styleable.MyTitleBar_toolbarTitleColor, Color.parseColor("#4C4B4B"));
        rightTextColor = typedArray.getColor(R.styleable.MyTitleBar_toolbarRightTextColor, Color.parseColor("#4C4B4B"));

        // getString returns null when the attribute is absent, so the empty-string default from
        // the constructor is replaced.
        tvTitleString = typedArray.getString(R.styleable.MyTitleBar_toolbarTitleSting);
        tvRightString = typedArray.getString(R.styleable.MyTitleBar_toolbarRightTextString);

        isShowRightIv = typedArray.getBoolean(R.styleable.MyTitleBar_isShowRightIv, false);
        isShowRightTv = typedArray.getBoolean(R.styleable.MyTitleBar_isShowRightText, false);
        isShowBackIv = typedArray.getBoolean(R.styleable.MyTitleBar_isShowBackIv, true);

        rlRoot = view.findViewById(R.id.rlRoot);
        tvTitle = view.findViewById(R.id.tvTitle);
        tvRight = view.findViewById(R.id.tvRight);
        ivBack = view.findViewById(R.id.ivBack);
        ivRight = view.findViewById(R.id.ivRight);
        ivRight2 = view.findViewById(R.id.ivRight2);
        tvCancel = view.findViewById(R.id.tvCancel);

        tvTitle.setText(tvTitleString);
        tvTitle.setTextColor(titleColor);

        if (isShowRightTv) {
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(tvRightString);
            tvRight.setTextColor(rightTextColor);
            // The optional drawable goes to the left of the right-hand text at its intrinsic size.
            // A null drawable leaves that side empty.
            tvRight.setCompoundDrawablesWithIntrinsicBounds(rightTextDrawable, null, null, null);
        } else {
            tvRight.setVisibility(GONE);
        }
        // One flag controls both right icons together. Either icon can still be shown alone later
        // through setRightImage or setRight2Image.
        if (isShowRightIv) {
            ivRight.setVisibility(VISIBLE);
            ivRight2.setVisibility(VISIBLE);
            ivRight.setImageDrawable(rightIvDrawable);
            ivRight2.setImageDrawable(rightIv2Drawable);
        } else {
            ivRight.setVisibility(GONE);
            ivRight2.setVisibility(GONE);
        }
        if (isShowBackIv) {
            ivBack.setVisibility(VISIBLE);
        } else {
            ivBack.setVisibility(GONE);
        }

        // Recycled only after every attribute has been read, since the array cannot be used
        // afterwards.
        typedArray.recycle();
    }

    public TextView getTvTitle() {
        return tvTitle;
    }

    /**
     * Only swaps the stored reference. The inflated title view stays in the layout, and later
     * calls such as setTitle act on the new reference instead.
     */
    public void setTvTitle(TextView tvTitle) {
        this.tvTitle = tvTitle;
    }

    public TextView getTvRight() {
        return tvRight;
    }

    public void setTvRight(TextView tvRight) {
        this.tvRight = tvRight;
    }

    public ImageView getIvBack() {
        return ivBack;
    }

    public void setIvBack(ImageView ivBack) {
        this.ivBack = ivBack;
    }

    public ImageView getIvRight() {
        return ivRight;
    }

    public void setIvRight(ImageView ivRight) {
        this.ivRight = ivRight;
    }

    public ImageView getIvRight2() {
        return ivRight2;
    }

    public void setIvRight2(ImageView ivRight2) {
        this.ivRight2 = ivRight2;
    }

    public TextView getTvCancel() {
        return tvCancel;
    }

    public void setTvCancel(TextView tvCancel) {
        this.tvCancel = tvCancel;
    }

    /**
     * Also makes the title visible. If the reference was set to null, the call does nothing.
     */
    public void setTitle(String title) {
        if (tvTitle != null) {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(title);
        }
    }

    public void setRightImage(int resId) {
        if (ivRight != null) {
            ivRight.setVisibility(VISIBLE);
            ivRight.setImageResource(resId);
        }
    }

    public void setRight2Image(int resId) {
        if (ivRight2 != null) {
            ivRight2.setVisibility(VISIBLE);
            ivRight2.setImageResource(resId);
        }
    }

    /**
     * Shows the right text even when isShowRightText was false. Colour and drawable stay as init
     * left them.
     */
    public void setRightTextString(String rightText) {
        if (tvRight != null) {
            tvRight.setVisibility(VISIBLE);
            tvRight.setText(rightText);
        }
    }

    public RelativeLayout getRlRoot() {
        return rlRoot;
    }

    public void setRlRoot(RelativeLayout rlRoot) {
        this.rlRoot = rlRoot;
    }

    /**
     * Same effect as setRightTextString but without the null guard: if tvRight was set to null
     * through setTvRight, this throws NullPointerException.
     */
    public void setRightText(String text) {
        tvRight.setVisibility(VISIBLE);
        tvRight.setText(text);
    }

}
