/*
 * A full-screen activity showing a grid of four rows of three views: two rows of image buttons,
 * then two rows of text views. Tapping a second-row button toggles an open/closed icon on itself
 * and on the first-row button in the same column. Tapping a fourth-row text view opens a dialog
 * whose entered name is copied into both text views of that column. The activity adds itself to
 * the application's shared activity list on creation.
 */
package com.gizwits.opensource.appkit.ControlModule;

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
import com.gizwits.opensource.appkit.R;

public class Activity_Dome extends GosBaseActivity implements View.OnClickListener {

    /**
     * ImgBtn1 to ImgBtn3 are row one, ImgBtn4 to ImgBtn6 row two; ImgView1 to ImgView3 are row
     * three, ImgView4 to ImgView6 row four, each numbered left to right.
     */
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
     * One flag per column. False means the next tap shows the closed icon. Starting from false,
     * the first tap shows closed and sets the flag true, and the second tap shows open and sets it
     * back to false.
     */
    public boolean type1 = false;
    public boolean type2 = false;
    public boolean type3 = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, which is why the title is removed
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((GosApplication) getApplicationContext()).activities.add(this);
        setContentView(R.layout.activity_gos_dome_test);
        initView();
    }

    @SuppressLint("WrongViewCast")
    private void initView() {
        this.ImgBtn1 = (ImageButton) findViewById(R.id.hang1_1);
        this.ImgBtn2 = (ImageButton) findViewById(R.id.hang1_2);
        this.ImgBtn3 = (ImageButton) findViewById(R.id.hang1_3);
        this.ImgBtn4 = (ImageButton) findViewById(R.id.hang2_1);
        this.ImgBtn5 = (ImageButton) findViewById(R.id.hang2_2);
        this.ImgBtn6 = (ImageButton) findViewById(R.id.hang2_3);
        this.ImgView1 = (TextView) findViewById(R.id.hang3_1);
        this.ImgView2 = (TextView) findViewById(R.id.hang3_2);
        this.ImgView3 = (TextView) findViewById(R.id.hang3_3);
        this.ImgView4 = (TextView) findViewById(R.id.hang4_1);
        this.ImgView5 = (TextView) findViewById(R.id.hang4_2);
        this.ImgView6 = (TextView) findViewById(R.id.hang4_3);
        // Only row two and row four get listeners, so rows one and three only display what the
        // others set.
        this.ImgBtn4.setOnClickListener(this);
        this.ImgBtn5.setOnClickListener(this);
        this.ImgBtn6.setOnClickListener(this);
        this.ImgView4.setOnClickListener(this);
        this.ImgView5.setOnClickListener(this);
        this.ImgView6.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case returns directly, so no case falls through into the next one.
        switch (v.getId()) {
            case R.id.hang2_1:
                if (this.type1) {
                    this.ImgBtn4.setImageDrawable(getResources().getDrawable(R.drawable.type_open));
                    this.ImgBtn1.setImageDrawable(getResources().getDrawable(R.drawable.type_open));
                } else {
                    this.ImgBtn4.setImageDrawable(getResources().getDrawable(R.drawable.type_close));
                    this.ImgBtn1.setImageDrawable(getResources().getDrawable(R.drawable.type_close));
                }
                this.type1 = !this.type1;
                return;
            case R.id.hang2_2:
                if (this.type2) {
                    this.ImgBtn5.setImageDrawable(getResources().getDrawable(R.drawable.type_open));
                    this.ImgBtn2.setImageDrawable(getResources().getDrawable(R.drawable.type_open));
                } else {
                    this.ImgBtn5.setImageDrawable(getResources().getDrawable(R.drawable.type_close));
                    this.ImgBtn2.setImageDrawable(getResources().getDrawable(R.drawable.type_close));
                }
                this.type2 = !this.type2;
                return;
            case R.id.hang2_3:
                if (this.type3) {
                    this.ImgBtn6.setImageDrawable(getResources().getDrawable(R.drawable.type_open));
                    this.ImgBtn3.setImageDrawable(getResources().getDrawable(R.drawable.type_open));
                } else {
                    this.ImgBtn6.setImageDrawable(getResources().getDrawable(R.drawable.type_close));
                    this.ImgBtn3.setImageDrawable(getResources().getDrawable(R.drawable.type_close));
                }
                this.type3 = !this.type3;
                return;
            // Row three ids and any unknown id do nothing.
            case R.id.hang3_1:
            case R.id.hang3_2:
            case R.id.hang3_3:
            default:
                return;
            case R.id.hang4_1:
                dialog(1);
                return;
            case R.id.hang4_2:
                dialog(2);
                return;
            case R.id.hang4_3:
                dialog(3);
                return;
        }
    }

    /**
     * The dialog is shown first and then its views are looked up inside the inflated layout. The
     * type 1 to 3 picks the column whose text views receive the name; any other value changes
     * nothing. The result is always true.
     */
    public boolean dialog(final int type) {
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        View dialogxml = View.inflate(this, R.layout.dialog, null);
        dialog.setView(dialogxml);
        dialog.show();
        final EditText etName = (EditText) dialogxml.findViewById(R.id.et_name);
        final TextView etPwd = (TextView) dialogxml.findViewById(R.id.et_pwd);
        Button btnLogin = (Button) dialogxml.findViewById(R.id.btn_login);
        Button btnCancel = (Button) dialogxml.findViewById(R.id.btn_cancel);
        // Copies the typed name into both text views of the chosen column. The dialog is left open
        // after this.
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = etName.getText().toString();
                switch (type) {
                    case 1:
                        Activity_Dome.this.ImgView1.setText("" + name);
                        Activity_Dome.this.ImgView4.setText("" + name);
                        return;
                    case 2:
                        Activity_Dome.this.ImgView2.setText("" + name);
                        Activity_Dome.this.ImgView5.setText("" + name);
                        return;
                    case 3:
                        Activity_Dome.this.ImgView3.setText("" + name);
                        Activity_Dome.this.ImgView6.setText("" + name);
                        return;
                    default:
                        return;
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Every editor action returns true, so the action counts as handled. Most actions close
        // the dialog without copying the name.
        etName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_UNSPECIFIED:
                        dialog.dismiss();
                        return true;
                    case EditorInfo.IME_ACTION_NONE:
                        dialog.dismiss();
                        return true;
                    case EditorInfo.IME_ACTION_GO:
                        dialog.dismiss();
                        return true;
                    case EditorInfo.IME_ACTION_SEARCH:
                        dialog.dismiss();
                        return true;
                    case EditorInfo.IME_ACTION_SEND:
                        dialog.dismiss();
                        return true;
                    case EditorInfo.IME_ACTION_NEXT:
                        dialog.dismiss();
                        return true;
                    // Done keeps the dialog open. A name of up to four characters, such as "abcd",
                    // is accepted silently, while "abcde" writes a length warning into the et_pwd
                    // view.
                    case EditorInfo.IME_ACTION_DONE:
                        if (etName.getText().toString().length() <= 4) {
                            return true;
                        }
                        etPwd.setText("超出最大长度");
                        return true;
                    default:
                        return true;
                }
            }
        });
        return true;
    }
}
