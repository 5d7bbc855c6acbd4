/*
 * Onboarding step that saves a security question and answer, or skips saving them. Next reads both
 * text fields, writes them to AppSettings and notifies the listener, while Skip only logs an event
 * and notifies. Both paths end with the same onDone callback, so the host moves on either way.
 */
package com.miberio.privacy.appLock2018.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.miberio.privacy.appLock2018.R;
import com.miberio.privacy.appLock2018.util.AppSettings;
import com.miberio.privacy.appLock2018.util.Analytics;

public class SetSecurityQuestionFragment extends BaseFragment {

    public interface SecurityQuestionListener {
        void onDone();
    }


    @BindView(R.id.et_question)
    EditText et_question;

    @BindView(R.id.et_answer)
    EditText et_answer;

    SecurityQuestionListener listener;

    public void setListener(SecurityQuestionListener listener) {
        this.listener = listener;
    }

    @OnClick
    void goToNext() {
        Analytics.trackEvent("引导页", "设置安全问题");
        // Text is taken as typed; empty fields are stored as empty strings.
        String question = readText(et_question);
        String answer = readText(et_answer);


        // Both values are written before onDone, so the host can read them as soon as it is
        // notified.
        AppSettings.setSecurityQuestion(getContext(), question);
        AppSettings.setSecurityAnswer(getContext(), answer);


        if (listener != null) {
            listener.onDone();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_security_question, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    @OnClick
    void skip() {
        Analytics.trackEvent("引导页", "跳过安全问题");
        if (listener != null) {
            listener.onDone();
        }
    }

    private String readText(EditText et) {
        return et.getText().toString();
    }
}
