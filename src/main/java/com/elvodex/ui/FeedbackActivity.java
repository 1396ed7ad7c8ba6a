/*
 * Lets the user pick an issue type from a string array, write a message and an email, and send
 * them as feedback. Both text watchers and onResume call refreshSendState. It updates the
 * remaining-character count and enables the send button only when both fields are non-empty. The
 * issue picker stores its choice in selectedIssue. submitFeedback sends that choice along with the
 * two texts once a network check passes.
 */
package com.elvodex.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.easy.quick.swipe.R;

import cover.ArrayHelper;
import cover.BaseActivity;
import cover.FeedbackSender;
import cover.NetworkUtils;

/**
 * 提交用户反馈
 */

public class FeedbackActivity extends BaseActivity {

    private TextView issueText;
    private EditText contentEdit;
    private TextView contentNumberText;
    private EditText emailEdit;
    private View sendButton;

    /**
     * Text of the chosen issue, null until the user picks one. It marks the current row in the
     * picker and is sent as the extra field.
     */
    private String selectedIssue;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);

        findViewById(R.id.swipe_title_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        issueText = (TextView) findViewById(R.id.swipe_issue_text);
        contentEdit = (EditText) findViewById(R.id.swipe_edit_content);
        contentNumberText = (TextView) findViewById(R.id.swipe_edit_content_number);
        emailEdit = (EditText) findViewById(R.id.swipe_edit_email);
        sendButton = findViewById(R.id.swipe_send_feedback);

        // Both watchers recheck after every edit, so the counter and the button follow the text.
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSendState();
            }
        });

        emailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                refreshSendState();
            }
        });

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitFeedback();
            }
        });

        // 初始化和问题有关的控件
        final String issues[] = getResources().getStringArray(R.array.swipe_feedback_issues);

        final LayoutInflater inflater = getLayoutInflater();
        findViewById(R.id.swipe_issue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Locates the current choice in the array so that row's icon is drawn selected.
                final int selectedIndex = ArrayHelper.indexOf(issues, selectedIssue);

                AlertDialog.Builder builder = new AlertDialog.Builder(FeedbackActivity.this, R.style.SwipeChooseDialog);
                builder.setCustomTitle(inflater.inflate(R.layout.dialog_title_feedback_issue, null));

                builder.setSingleChoiceItems(new BaseAdapter() {
                    @Override
                    public int getCount() {
                        return issues.length;
                    }

                    @Override
                    public Object getItem(int position) {
                        return issues[position];
                    }

                    @Override
                    public long getItemId(int position) {
                        return position;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        convertView = inflater.inflate(R.layout.dialog_item_feedback_issue, parent, false);

                        ((ImageView) convertView.findViewById(R.id.swipe_issue_icon)).setSelected(position == selectedIndex);
                        ((TextView) convertView.findViewById(R.id.swipe_issue_text)).setText(issues[position]);

                        return convertView;
                    }

                }, ArrayHelper.indexOf(issues, selectedIssue), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The chosen text is shown in the issue row and kept in selectedIssue, so
                        // reopening the dialog marks it.
                        dialog.dismiss();

                        final String value = issues[which];
                        issueText.setText(value);
                        selectedIssue = value;
                    }
                });
                AlertDialog chooseDialog = builder.create();
                chooseDialog.show();
            }
        });
    }

    /**
     * Sets the counter and the button from whatever the fields hold when the screen becomes
     * visible, including before any edit.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshSendState();
    }

    private void refreshSendState() {
        final int contentLength = contentEdit.getText() != null ? contentEdit.getText().length() : 0;
        // Counts down from 400: 25 characters leaves 375. Nothing here clamps the value at zero,
        // so longer text shows a negative count.
        final int countLeft = 400 - contentLength;
        contentNumberText.setText(String.format(getString(R.string.swipe_feedback_content_left_words), countLeft));

        final int emailLength = emailEdit.getText() != null ? emailEdit.getText().length() : 0;

        // The email is only checked for being non-empty; its format is not checked here.
        final boolean enabled = contentLength > 0 && emailLength > 0;

        sendButton.setEnabled(enabled);
        // The background changes with the enabled state, so the button's look follows whether it
        // can be pressed.
        sendButton.setBackgroundResource(enabled ? R.drawable.swipe_send_feedback_bg : R.drawable.swipe_send_feedback_bg_gray);
    }

    private void submitFeedback() {
        // With no network, only a toast is shown and the screen stays open with the input intact.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            Toast.makeText(this, R.string.swipe_feedback_no_network, Toast.LENGTH_SHORT).show();
        } else {
            final String url = "http://api.example/apps/feedback/add";
            // The email goes into the contact field and the picked issue into extra. The issue is
            // null if none was picked.
            FeedbackSender.FeedbackData data = new FeedbackSender.FeedbackData.Builder().setContact(emailEdit.getText().toString()).setContent(contentEdit.getText().toString()).setExtra(selectedIssue).build();
            // The callbacks report the result only through a toast.
            FeedbackSender.submitFeedback(this, url, data, new FeedbackSender.FeedbackCallback() {
                @Override
                public void onSuccess() {
                    Toast.makeText(FeedbackActivity.this, R.string.swipe_feedback_send_success, Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onFailure(String reason) {
                    Toast.makeText(FeedbackActivity.this, R.string.swipe_feedback_send_fail, Toast.LENGTH_SHORT).show();
                }
            });

            // The screen closes as soon as the request is handed to FeedbackSender, without
            // waiting for onSuccess or onFailure.
            finish();
        }
    }

}
