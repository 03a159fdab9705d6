/*
 * Shows a comment popup at the bottom of an Activity, with a text box, a submit button and a
 * seven-column emotion grid, and hands the trimmed text plus plid to a SubmitReply callback.
 * Callers get an instance from Build, then call registerKeyBoardListener to store the context,
 * user name, plid and callback. Only after that may they call showPopupCommnet, which reads that
 * state. While the popup is up the Activity window is dimmed and the soft keyboard is toggled;
 * dismissing restores full alpha. The instance also handles text, touch, editor and emotion-item
 * events itself.
 */
package com.calmerel.commentedittext;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import emotion.SpanStringUtils;

public class PopupWindows implements TextView.OnEditorActionListener, TextWatcher, View.OnClickListener, View.OnTouchListener, MyAdapter.OnItemClickListener {


    private Activity activity;
    private Button btn_submit;
    private EditText inputComment;
    private PopupWindow popupWindow;
    private SubmitReply submitReply;
    private String plid;
    private RecyclerView rvEmotion;
    private LinearLayout llEmotion;
    private Context mContext;
    private InputMethodManager imm;
    private String userName;
    private ImageView ivEmotion;

    public static PopupWindows Build() {
        return new PopupWindows();
    }

    public PopupWindows registerKeyBoardListener(final Context context, String userName, String plid, PopupWindows.SubmitReply submitReply) {
        mContext = context;
        // The cast throws ClassCastException unless context is an Activity; activity is later used
        // to dim the window and to show toasts.
        activity = (Activity) context;
        this.submitReply = submitReply;
        this.plid = plid;
        this.userName = userName;
        // Both keyboard callbacks do nothing, so keyboard show and hide events have no effect on
        // the popup.
        SoftKeyBoardListener.setListener(activity, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {

            }

            @Override
            public void keyBoardHide(int height) {

                if (popupWindow != null) {
                }

            }
        });
        return this;
    }

    public interface SubmitReply {
        void onSubmitReply(String content, String plid);
    }

    /**
     * imm is assigned before the thread starts, so onClick can use it to hide the keyboard at once.
     */
    private void popupInputMethodWindow() {
        imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        new Thread() {
            public void run() {
                super.run();

                // toggleSoftInput flips the keyboard's current state, so here it opens the
                // keyboard when it is hidden; the call runs on a worker thread.
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }.start();
    }

    public void showPopupCommnet() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(mContext).inflate(
                R.layout.comment_popupwindow, null);
        llEmotion = contentView.findViewById(R.id.emotion_layout);
        ivEmotion = contentView.findViewById(R.id.iv_emotion);

        rvEmotion = contentView.findViewById(R.id.recyclerview);

        rvEmotion.setLayoutManager(new GridLayoutManager(mContext, 7));
        rvEmotion.setAdapter(new MyAdapter(mContext).setOnItemClickListener(this));
        ivEmotion.setOnClickListener(this);
        //  获取评论框
        inputComment = (EditText) contentView.findViewById(R.id.comment);
        inputComment.setOnEditorActionListener(this);
        inputComment.setOnTouchListener(this);
        inputComment.addTextChangedListener(this);
        // This only sets a hint, which does not fire the text watcher, so the watcher cannot run
        // before btn_submit is assigned below.
        isUserName(inputComment);
        // 设置按钮的点击事件
        btn_submit = (Button) contentView.findViewById(R.id.submit_comment);

        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        popupWindow.setFocusable(true);
        // 设置允许在外点击消失
        popupWindow.setOutsideTouchable(true);
        //这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        popupWindow.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.btn_white_bg));
        popupWindow.setSoftInputMode(PopupWindow.INPUT_METHOD_NEEDED);
        // This second call replaces the mode set by the line above, leaving resize as the active
        // mode.
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        );

        popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        // Replaces the background after showing; this color int has zero alpha, so it draws as
        // fully transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        // Dims the whole Activity window behind the popup; the dismiss listener below resets alpha
        // to 1.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = 0.4f;

        activity.getWindow().setAttributes(params);


        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.update();
        // 弹出软键盘
        popupInputMethodWindow();
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1f;

                activity.getWindow().setAttributes(params);
            }
        });
        // 发表评论
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Shows the emotion panel and hides the keyboard so the grid takes its place; the token
        // comes from inputComment because the keyboard is attached to the popup's window.
        if (v.getId() == R.id.iv_emotion) {
            llEmotion.setVisibility(View.VISIBLE);
            imm.hideSoftInputFromWindow(inputComment.getWindowToken(), 0); //强制隐藏键盘
        }
    }

    public void isUserName(EditText et) {

        if (!TextUtils.isEmpty(userName)) {

            et.setHint("@" + userName);
        }
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Fires on the keyboard's send action or on an Enter key event; returning true consumes
        // the event so no newline or default action follows.
        if (actionId == EditorInfo.IME_ACTION_SEND
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            // 处理事件
            submit();
            return true;
        }
        return false;
    }

    public void submit() {
        //  控制输入不能为空 发表评论

        String comment = inputComment.getText().toString().trim();
        // Whitespace-only input trims to empty, so it is rejected with a toast and the popup stays
        // open.
        if (comment.length() <= 0) {
            Toast.makeText(activity, "评论内容不能为空",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // 回调
        popupWindow.dismiss();
        // Runs after dismiss, whose listener has already restored the Activity window's alpha.
        submitReply.onSubmitReply(comment, plid);

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Here s is the text before the change, so this sets the button from the old length;
        // afterTextChanged runs last and settles the final state. Example: deleting the only
        // character sees length 1 here and enables the button, then sees 0 afterward and disables
        // it.
        if (s.length() == 0) {
            btn_submit.setEnabled(false);
            btn_submit.setTextColor(mContext.getResources().getColor(R.color.noSelect));
        } else {
            btn_submit.setEnabled(true);
            btn_submit.setTextColor(mContext.getResources().getColor(R.color.white));

        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() == 0) {
            btn_submit.setEnabled(false);
            btn_submit.setTextColor(mContext.getResources().getColor(R.color.noSelect));
        } else {
            btn_submit.setEnabled(true);
            btn_submit.setTextColor(mContext.getResources().getColor(R.color.white));
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Touching the text box hides the emotion panel; returning false lets the EditText still
        // place the cursor and raise the keyboard.
        if (v.getId() == R.id.comment) {
            llEmotion.setVisibility(View.GONE);
        }
        return false;
    }

    @Override
    public void onItemClick(View view, int position) {
        // The name is inserted at the selection start; if text is selected, the selected text is
        // kept, not replaced.
        int index = inputComment.getSelectionStart(); //获取光标所在位置
        // position indexes EmojiTextArray directly, so a position beyond that array's length
        // throws.
        String emotionName = SpanStringUtils.EmojiTextArray[position];
        String currentContent = inputComment.getText().toString();
        StringBuilder sb = new StringBuilder(currentContent);
        sb.insert(index, emotionName);
        // The whole text is rebuilt and re-spanned, which fires the text watcher and so enables
        // the submit button.
        inputComment.setText(SpanStringUtils.getEmotionContent(mContext, inputComment, sb.toString())); //特殊文字处理,将表情等转换一下

        // The new cursor position counts the name's raw length, so it assumes the spanned text
        // keeps the string's length. Example: cursor 2 plus a 4-character name gives 6, right
        // after the inserted name.
        inputComment.setSelection(index + emotionName.length()); //将光标设置到新增完表情的右侧

    }
}
