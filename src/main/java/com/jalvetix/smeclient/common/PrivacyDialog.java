/*
 * Dialog fragment that shows the privacy notice with two tappable agreement titles and confirm and
 * reject buttons. onViewCreated builds the notice as a SpannableString, coloring and linking each
 * bracketed title so that a tap opens it in WebInfoActivity. Confirm dismisses the dialog and then
 * calls confirmListener if the host set one. Reject finishes the host activity.
 */
package com.jalvetix.smeclient.common;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvetix.sme.dongfeng.R;

public class PrivacyDialog extends AppCompatDialogFragment {

    /**
     * Set by the host before showing the dialog; it is called with a null view.
     */
    public View.OnClickListener confirmListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No title bar; theme 0 keeps the default theme for that style.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false so the fragment can attach the view itself.
        return inflater.inflate(R.layout.dialog_privacy, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.btn_confirm).setOnClickListener(onClickListener);
        view.findViewById(R.id.btn_reject).setOnClickListener(onClickListener);

        final String content = "您在使用“差旅助手APP”产品或服务时，请认真阅读并充分理解《用户使用协议》《用户隐私政策》相关协议。当您点击同意相关条款，并开始使用产品或服务，即表示您已经理解并同意该条款，该条款将构成对您具有法律约束力的文件。" +
                "个人信息及设备权限（手机号、姓名、订单信息、位置、行程信息等）的收集、使用与调用。";

        SpannableString spanStr = new SpannableString(content);
        String linkText = "《用户使用协议》";
        // indexOf finds the first occurrence of the title, and the span covers exactly its
        // characters with end exclusive; the title has 8 characters, so end = start + 8.
        int start = content.indexOf(linkText);
        int end = start + linkText.length();
        // A color span and a click span over the same range make the title look and act as a link.
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_blue_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebInfoActivity.launch(getContext(), "https://www.travel-portal.example/static/upload/useragreement.html", "用户使用协议");
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same steps are repeated for the second title, reusing the start and end variables.
        linkText = "《用户隐私政策》";
        start = content.indexOf(linkText);
        end = start + linkText.length();
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.light_blue_color)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                WebInfoActivity.launch(getContext(), "https://www.travel-portal.example/static/upload/privacy.html", "用户隐私政策");
            }
        }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView txtContent = (TextView) view.findViewById(R.id.txt_content);
        txtContent.setText(spanStr);
        // LinkMovementMethod delivers taps to the ClickableSpans; without it the titles would not
        // react.
        txtContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void onConfirmed() {
        // The dialog is dismissed before the callback runs.
        dismiss();
        // confirmListener is not kept when the fragment is recreated, so it may be null here.
        if (confirmListener != null) {
            confirmListener.onClick(null);
        }
    }

    private void onCancelled() {
        // Rejecting closes the whole host activity, not only the dialog.
        getActivity().finish();
    }

    /**
     * One listener serves both buttons and routes by view id; any other id is ignored.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_reject: {
                    onCancelled();
                    break;
                }
                case R.id.btn_confirm: {
                    onConfirmed();
                    break;
                }
            }
        }
    };
}
