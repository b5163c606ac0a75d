/*
 * A full-screen page with three switch pairs and three name pairs. Each switch in the second row
 * swaps an on/off image on itself and on the button above it. Each label in the fourth row opens a
 * dialog, and the name entered there is copied onto that label and its partner in the third row.
 * initView must run after the layout is set, and onClick relies on the fields it fills. The type1
 * to type3 flags hold the only switch state, and dialog takes 1 to 3 to choose which label pair to
 * update.
 */
package com.gizwits.opensource.ZDYK.ControlModule;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.gizwits.opensource.appkit.CommonModule.GosBaseActivity;
import com.gizwits.opensource.appkit.GosApplication;
import com.gizwits.opensource.ZDYK.R;

public class Activity_Dome extends GosBaseActivity implements View.OnClickListener {
    public ImageButton ImgBtn1;
    public ImageButton ImgBtn2;
    public ImageButton ImgBtn3;
    public ImageButton ImgBtn4;
    public ImageButton ImgBtn5;
    public ImageButton ImgBtn6;
    public TextView ImgView1;
    public TextView ImgView2;
    public TextView ImgView3;
    public TextView ImgView4;
    public TextView ImgView5;
    public TextView ImgView6;

    /**
     * Each flag belongs to one switch pair. A click first draws the image for the current value
     * and then inverts the flag, so the first click from false shows the close image and leaves
     * the flag true.
     */
    public boolean type1 = false;
    public boolean type2 = false;
    public boolean type3 = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects window
        // features once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉信息栏，全屏
        ((GosApplication) getApplicationContext()).activities.add(this);
        setContentView(R.layout.activity_gos_dome_test);
        // Must follow setContentView, since findViewById returns null until the layout is
        // inflated.
        initView();
    }


    //初始化控件
    @SuppressLint("WrongViewCast")
    private void initView() {
        // The hang1 buttons and hang3 labels only mirror state. Listeners are attached only to the
        // hang2 buttons and hang4 labels, so the mirrors change only through onClick.
        ImgBtn1 = (ImageButton) findViewById(R.id.hang1_1);
        ImgBtn2 = (ImageButton) findViewById(R.id.hang1_2);
        ImgBtn3 = (ImageButton) findViewById(R.id.hang1_3);
        ImgBtn4 = (ImageButton) findViewById(R.id.hang2_1);
        ImgBtn5 = (ImageButton) findViewById(R.id.hang2_2);
        ImgBtn6 = (ImageButton) findViewById(R.id.hang2_3);
        ImgView1 = (TextView) findViewById(R.id.hang3_1);
        ImgView2 = (TextView) findViewById(R.id.hang3_2);
        ImgView3 = (TextView) findViewById(R.id.hang3_3);
        ImgView4 = (TextView) findViewById(R.id.hang4_1);
        ImgView5 = (TextView) findViewById(R.id.hang4_2);
        ImgView6 = (TextView) findViewById(R.id.hang4_3);

        //开关设置
        ImgBtn4.setOnClickListener(this);
        ImgBtn5.setOnClickListener(this);
        ImgBtn6.setOnClickListener(this);

        //名字设置
        ImgView4.setOnClickListener(this);
        ImgView5.setOnClickListener(this);
        ImgView6.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks are routed by view id. Any view without one of the six listed ids falls through
        // to default and does nothing.
        switch (v.getId()) {
            case R.id.hang2_1:
                if (type1 == true) {
                    ImgBtn4.setImageDrawable(getResources().getDrawable(R.drawable.type_open));
                    ImgBtn1.setImageDrawable(getResources().getDrawable(R.drawable.type_open));
                } else {
                    ImgBtn4.setImageDrawable(getResources().getDrawable(R.drawable.type_close));
                    ImgBtn1.setImageDrawable(getResources().getDrawable(R.drawable.type_close));
                }
                // Toggling after drawing means the image always shows the state the flag held
                // before this click.
                type1 = !type1;
                break;
            case R.id.hang2_2:
                if (type2 == true) {
                    ImgBtn5.setImageDrawable(getResources().getDrawable(R.drawable.type_open));
                    ImgBtn2.setImageDrawable(getResources().getDrawable(R.drawable.type_open));

                } else {
                    ImgBtn5.setImageDrawable(getResources().getDrawable(R.drawable.type_close));
                    ImgBtn2.setImageDrawable(getResources().getDrawable(R.drawable.type_close));
                }
                type2 = !type2;
                break;
            case R.id.hang2_3:
                if (type3 == true) {
                    ImgBtn6.setImageDrawable(getResources().getDrawable(R.drawable.type_open));
                    ImgBtn3.setImageDrawable(getResources().getDrawable(R.drawable.type_open));

                } else {
                    ImgBtn6.setImageDrawable(getResources().getDrawable(R.drawable.type_close));
                    ImgBtn3.setImageDrawable(getResources().getDrawable(R.drawable.type_close));
                }
                type3 = !type3;
                break;
            // Each label passes its column as 1, 2 or 3, and the dialog's OK button uses that
            // number to pick which label pair to rename.
            case R.id.hang4_1:
                dialog(1);
                break;
            case R.id.hang4_2:
                dialog(2);
                break;
            case R.id.hang4_3:
                dialog(3);
                break;

            default:
                break;
        }
    }

    /**
     * 点击图片弹出的dialog
     */
    public boolean dialog(final int type) {

        // The dialog is shown before its child views are looked up, which works because they come
        // from the already inflated view rather than from the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(Activity_Dome.this).create();
        View view = View.inflate(Activity_Dome.this, R.layout.dialog, null);
        dialog.setView(view);

        dialog.show();

        final EditText etName = (EditText) view.findViewById(R.id.et_name);
        final TextView etPwd = (TextView) view.findViewById(R.id.et_pwd);
        Button btn_login = (Button) view.findViewById(R.id.btn_login);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is written to both labels of the chosen pair. The dialog stays open
                // afterwards and only closes through cancel or an editor action.
                String name = etName.getText().toString();
                switch (type) {
                    case 1:
                        ImgView1.setText("" + name);
                        ImgView4.setText("" + name);
                        break;
                    case 2:
                        ImgView2.setText("" + name);
                        ImgView5.setText("" + name);
                        break;
                    case 3:
                        ImgView3.setText("" + name);
                        ImgView6.setText("" + name);
                        break;
                    // onClick only passes 1 to 3, so this branch leaves every label unchanged.
                    default:
                        break;
                }

            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every action listed here except DONE closes the dialog without copying the name
                // to any label.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        dialog.dismiss();
                        break;

                    case EditorInfo.IME_ACTION_NONE:
                        dialog.dismiss();
                        break;

                    case EditorInfo.IME_ACTION_GO:
                        dialog.dismiss();
                        break;

                    case EditorInfo.IME_ACTION_SEARCH:
                        dialog.dismiss();
                        break;

                    case EditorInfo.IME_ACTION_SEND:
                        dialog.dismiss();
                        break;

                    case EditorInfo.IME_ACTION_NEXT:
                        dialog.dismiss();
                        break;

                    case EditorInfo.IME_ACTION_DONE:
                        // DONE keeps the dialog open and only checks the length. For example,
                        // "abcde" has length 5, so the warning is written into the second text
                        // view, but OK can still apply that name.
                        if (etName.getText().toString().length() > 4) {
                            etPwd.setText("超出最大长度");
                        }
                        break;

                    default:
                        break;
                }

                // Returning true consumes every editor action, including unlisted ones, so the
                // system's default handling never runs for this field.
                return true;
            }
        });

        // The dialog does not block, so this value is returned as soon as the dialog is shown and
        // always reads true, regardless of what the user does later.
        return true;
    }

}
