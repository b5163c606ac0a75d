package com.gizwits.opensource.ZDYK.ControlModule;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.opensource.ZDYK.R;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, TextView.OnEditorActionListener {

    public Button btn;
    public FrameLayout layout;
    private List<String> list = new ArrayList<>();
    public String _DID = "";
    public int level = 0;
    private Runnable mRunnable = new Runnable() {

        // Readiness check run through mHandler: it closes the progress dialog if the device can be
        // controlled, otherwise it tells the user and leaves.
        @Override
        public void run() {
            if (isDeviceCanBeControlled()) {
                progressDialog.cancel();
            } else {
                toastDeviceNoReadyAndExit();
            }
        }
    };
    public String YKversion = "";
    public String UPtime = "";
    int device_i = 0;
    /**
     * Each slot holds the mDevice reference current when this instance is built, and later
     * assignments to mDevice do not update it. listsize indexes this array and must stay within
     * 0..13.
     */
    public GizWifiDevice[] gizDevice = {mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice,
            mDevice, mDevice, mDevice, mDevice, mDevice};
    int listsize = 0;

    /**
     * Messages are sent as ordinal(), so reordering or inserting constants changes the codes the
     * handler receives.
     */
    private enum handler_key {
        UPDATE_UI,
        DISCONNECT,
        showDialog,
        showUI,
        showErrorr,
        zipErrorr,
        TO
    }

    public int lun_time = 10;
    private int TO = 1;
    public boolean a = false;
    int old_device = 0;
    List<GizWifiDevice> _device = new ArrayList<>();
    boolean second = false;

    private void setDeviceInfo() {
        // The placeholder EditText lets the AlertDialog window accept the soft keyboard for the
        // fields of the layout installed below.
        Dialog mDialog = new android.app.AlertDialog.Builder(GosDeviceControlActivity.this,
                R.style.edit_dialog_style).setView(new EditText(this)).create();
        mDialog.show();
        Window window = mDialog.getWindow();
        // The content must be replaced after show(), because show() builds the dialog's default
        // content first.
        window.setContentView(R.layout.alert_gos_set_device_info);

        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);

        final EditText etAlias = (EditText) window.findViewById(R.id.etAlias);
        final EditText etRemark = (EditText) window.findViewById(R.id.etRemark);
        LinearLayout llNo = (LinearLayout) window.findViewById(R.id.llNo);
        LinearLayout llSure = (LinearLayout) window.findViewById(R.id.llSure);
        if (!TextUtils.isEmpty(gizDevice[listsize].getAlias())) {
            setEditText(etAlias, gizDevice[listsize].getAlias());
        }
        if (!TextUtils.isEmpty(gizDevice[listsize].getRemark())) {
            setEditText(etRemark, gizDevice[listsize].getRemark());
        }
        llNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        llSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At least one of alias or remark is required. setCustomInfo takes remark first,
                // then alias. On success, didSetCustomInfo closes the progress dialog and finishes
                // the activity.
                if (TextUtils.isEmpty(etRemark.getText()
                        .toString())
                        && TextUtils.isEmpty(etAlias
                        .getText().toString())) {
                    myToast("请输入设备别名或备注！");
                } else {
                    gizDevice[listsize].setCustomInfo(etRemark
                            .getText().toString(), etAlias
                            .getText().toString());
                    mDialog.dismiss();
                    String text = (String) getText(R.string.loadingtext);
                    progressDialog.setMessage(text);
                    progressDialog.show();
                }

            }
        });
        mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                hideKeyBoard();
            }
        });
    }


    private class myOnTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Log.e("onTouch: ", "点下");
                    break;
                case MotionEvent.ACTION_UP:
                    Log.e("onTouch: ", "弹起");
                    break;

                case MotionEvent.ACTION_CANCEL:
                    Log.e("onTouch: ", "弹起1");
                    break;

                default:
                    break;
            }
            // Returning true consumes every event, so the view's own click handling never runs.
            return true;
        }
    }

    // A downward swipe of more than 50 px opens the device settings panel
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
           x1 = event.getX();
           y1 = event.getY();
        }
        if(event.getAction() == MotionEvent.ACTION_UP) {
            x2 = event.getX();
            y2 = event.getY();
            if(y2 - y1 > 50) {
                setDevice();
            }
        }
        return super.onTouchEvent(event);
    }
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;

    private void setDevice() {
            Dialog mDialog = new android.app.AlertDialog.Builder(GosDeviceControlActivity.this,
                    R.style.edit_dialog_style).setView(new EditText(this)).create();
            mDialog.show();
            Window window = mDialog.getWindow();
            window.setContentView(R.layout.activity_gos_shebeiset);

            WindowManager.LayoutParams params = window.getAttributes();
                 params.width = WindowManager.LayoutParams.MATCH_PARENT;
                 window.setAttributes(params);
                 window.setGravity(Gravity.TOP);
            LinearLayout layout = (LinearLayout)window.findViewById(R.id.layout);
            // Alpha 200 of 255 leaves the panel background partly transparent.
            layout.getBackground().setAlpha(200);
            Button btn_shebeiset = (Button)window.findViewById(R.id.btn_shebeiset);
            Button btn_wifi = (Button)window.findViewById(R.id.btn_wifi);
            Button btn_shebei = (Button)window.findViewById(R.id.btn_shebei);
            btn = (Button)window.findViewById(R.id.btn_wifi);
            Button btn_fan = (Button)window.findViewById(R.id.btn_fan);
            siglot(data_T0);
            // Only level 1 gets the info, settings and device-list buttons; the logout button
            // below works at any level.
            if (level == 1) {
                btn_wifi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                                // Hardware info is requested only on the local network, and the
                                // answer arrives in didGetHardwareInfo; otherwise only software
                                // version and build time are shown.
                                if(gizDevice[listsize].isLAN()){
                                    gizDevice[listsize].getHardwareInfo();
                                } else {
                                    StringBuffer buffer = new StringBuffer();
                                    buffer.append("软件版本:" + YKversion + "\r\n");
                                    buffer.append("工程生成时间:" + UPtime + "\r\n");
                                    showHardwareInfo(buffer.toString());
                                }
                        }
                });
                btn_shebeiset.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setDeviceInfo();
                    }
                });
                btn_shebei.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Duodialog();
                    }
                });
            }
            btn_fan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores an empty string under _DID rather than removing the key; commit()
                    // writes synchronously before finish().
                    spf.edit().putString(_DID, "").commit();
                    Toast.makeText(GosDeviceControlActivity.this,"注销用户信息，退出登录！",Toast.LENGTH_SHORT).show();
                    finish();
                }
            });
        }


    @Override
    protected void didGetHardwareInfo(GizWifiErrorCode result,
                                      GizWifiDevice device,
                                      ConcurrentHashMap<String, String> hardwareInfo) {
        super.didGetHardwareInfo(result, device, hardwareInfo);
        StringBuffer buffer = new StringBuffer();
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
            myToast("获取设备硬件信息失败：" + result.name());
        } else {
            buffer.append("硬件版本号:" + hardwareInfo.get("mcuHardVersion") + "\r\n");
            buffer.append("固件版本号:" + hardwareInfo.get("mcuSoftVersion") + "\r\n");
            buffer.append("设备 IP:" + gizDevice[listsize].getIPAddress() + "\r\n");
            buffer.append("设备 MAC:" + gizDevice[listsize].getMacAddress() + "\r\n");
            buffer.append("软件版本号:" + YKversion + "\r\n");
            buffer.append("工程生成时间:" + UPtime + "\r\n");
        }
        // This also runs on failure, showing an empty string after the error toast.
        showHardwareInfo(buffer.toString());
    }


    @Override
    protected void didSetCustomInfo(GizWifiErrorCode result,
                                    GizWifiDevice device) {
        super.didSetCustomInfo(result, device);
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
            myToast("设置成功");
            progressDialog.cancel();
            GosDeviceControlActivity.this.finish();
        } else {
            myToast("设置失败：" + result.name());
        }
    }

    @Override
    protected void didUpdateNetStatus(GizWifiDevice device,
                                      GizWifiDeviceNetStatus netStatus) {
        super.didUpdateNetStatus(device, netStatus);
        // Reaching the controlled state cancels the pending readiness check in mRunnable; any
        // other status is reported as DISCONNECT.
        if (netStatus == GizWifiDeviceNetStatus.GizDeviceControlled) {
            mHandler.removeCallbacks(mRunnable);
            progressDialog.cancel();
        }else {
            mHandler.sendEmptyMessage(handler_key.DISCONNECT.ordinal());
        }
    }

    @Override
    protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
                                  ConcurrentHashMap<String, Object> dataMap, int sn) {
        super.didReceiveData(result, device, dataMap, sn);
        Log.e("devtrace111",device.toString());
        Log.e("devtrace111","接收到数据"+dataMap.get("data"));

            // The UI is updated, through the handler, only for the selected device, a successful
            // result and a non-null "data" entry.
            if (gizDevice[listsize].equals(device)) {
                Log.e("检查触发的是第几个设备","::"+device_i);
                Log.e("检查触发内容","::"+dataMap.toString());
                if(result == GizWifiErrorCode.GIZ_SDK_SUCCESS&&dataMap.get("data")!=null){
                    getDataFromReceiveDataMap(dataMap);
                    mHandler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
                }
            }
    }


    private Dialog createLoadingDialog(Context context, String msg) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.dialog_loading, null);
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_loading_view);
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
        tipTextView.setText(msg);
        Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
        // Neither back nor an outside touch closes this dialog. It is already showing on return
        // and must be closed with closeDialog or dismiss.
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        Window dialogWindow = loadingDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.CENTER);
        dialogWindow.setAttributes(lp);
        dialogWindow.setWindowAnimations(R.style.PopWindowAnimStyle);
        loadingDialog.show();
        return loadingDialog;
    }

    /**
     * Does nothing for null or for a dialog that is not showing.
     */
    public static void closeDialog(Dialog mDialogUtils) {
        if (mDialogUtils != null && mDialogUtils.isShowing()) {
            mDialogUtils.dismiss();
        }
    }

    @Override
    protected void didSetSubscribe(GizWifiErrorCode result,
                                   GizWifiDevice device, boolean isSubscribed) {
        if (progressDialog != null) {
            progressDialog.cancel();
        }
        Message msg = new Message();
        if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
            msg.what = TO;
            // Clearing a limits this path to one TO message each time a is set.
            if (gizDevice[listsize].getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled && a) {
                mHandler.sendEmptyMessage(handler_key.TO.ordinal());
                a = false;
            }
            Log.e("返回", "订阅成功" + "+" + device);
            Log.e("返回", "订阅成功" + "+" + gizDevice[listsize]);
        } else {
            Log.e("返回", "订阅失败");
            device.isBind();
        }
    }

    @Override
    protected void didDiscovered(GizWifiErrorCode result,
                                 List<GizWifiDevice> deviceList) {
        // The list is replaced, not merged, on each discovery. An empty result empties it but
        // leaves _device unchanged.
        deviceslist.clear();
        for (GizWifiDevice device : deviceList) {
            deviceslist.add(device);
        }
        Log.e("返回设备列表内容", deviceList.toString());
        start_lun();
    }

    public void start_lun() {
        for (int i = 0; i < deviceslist.size(); i++) {
            GizWifiDevice device = deviceslist.get(i);
            if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline
                    || device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
                // The first pass adds every online or controlled device without checking for
                // duplicates. Later passes add only devices not already present by equals. Nothing
                // is removed, so devices that go offline stay counted.
                if (second) {
                    if (!useLoop(_device, device))
                        _device.add(device);
                }
                if (!second) {
                    _device.add(device);
                }
            }
        }
        // TO is sent on every discovery while a is set and the selected device is controlled,
        // because this path does not clear a.
        if (gizDevice[listsize].getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled && a) {
            mHandler.sendEmptyMessage(handler_key.TO.ordinal());
        }
        second = true;
        Log.e("当前连接设备数", "" + _device.size());
        // old_device keeps the largest count seen and never decreases.
        if (_device.size() > old_device) {
            old_device = _device.size();
        }
    }

    /**
     * Linear search by equals; an empty list gives false.
     */
    public static Boolean useLoop(List<GizWifiDevice> arr, GizWifiDevice targetValue) {
        Log.e("实例1", ":" + targetValue);
        for (GizWifiDevice s : arr) {
            Log.e("实例", ":" + s);
            if (s.equals(targetValue))
                return true;
        }
        return false;
    }

    public void send_lun_time(int device_i) {
        // Only values above 8 replace lun_time, so it never drops below 9. The parameter shadows
        // the field device_i.
        if (device_i > 8) {
            lun_time = device_i;
        }
    }

    public static char backchar( int device_i) {
        return (char) (device_i);
    }

    /**
     * Maps 0..5 to 36 + 10 * i (3 gives 66); any other value is returned unchanged.
     */
    private int getSize(int i) {
        if (i == 0) {
            i = 36;
        } else if (i == 1) {
            i = 46;
        } else if (i == 2) {
            i = 56;
        } else if (i == 3) {
            i = 66;
        } else if (i == 4) {
            i = 76;
        } else if (i == 5) {
            i = 86;
        }
        return i;
    }

    // Biased (127) binary exponent of |f|, as in a single-precision float
    public int get_jiema(float f) {
        if (f < 0.0F) {
            f = -f;
        }
        int intPart = (int) f;
        float fraction = f - intPart;
        // Below 1, the exponent comes from the position of the first 1 after the binary point.
        // 0.25 is 0.01b, so bit is 2 and 125 is returned. Zero, or a fraction under 2^-31, falls
        // through to 127, the same as 1.0.
        if (f < 1.0F) {
            for (int bit = 1; bit < 32; bit++) {
                fraction *= 2.0F;
                if (fraction >= 1.0F) {
                    return 127 - bit;
                }
            }
        } else {
            // From 1 up, the result is 127 plus the index of intPart's highest set bit; 5 is 101b,
            // index 2, so 129.
            for (int bit = 0; bit < 32; bit++) {
                if ((intPart << bit & 0x80000000) == Integer.MIN_VALUE) {
                    return 31 - bit + 127;
                }
            }
        }
        return 127;
    }

    // Normalized mantissa bits of |f|, shifted right by 8
    public int get_weishu(float f) {
        if (f < 0.0F) {
            f = -f;
        }
        int intPart = (int) f;
        int shift = 0;
        float fraction = f - intPart;
        int fractionBits = 0;
        // Collects 31 binary fraction digits, with the first digit in bit 30; 0.5 gives
        // 0x40000000.
        for (int bit = 0; bit < 31; bit++) {
            fraction *= 2.0F;
            if (fraction >= 1.0F) {
                fractionBits = fractionBits << 1 | 1;
                fraction -= 1.0F;
            } else {
                fractionBits <<= 1;
            }
        }
        if (intPart < 1) {
            // The shift happens before the test, so a leading 1 in bit 30 reaches bit 31 in one
            // step: 0.5 gives 0x80000000, then 0xFF800000 after >> 8. A zero fraction never
            // matches and returns 0.
            for (; shift < 31; shift++) {
                fractionBits <<= 1;
                if ((fractionBits & 0x80000000) == Integer.MIN_VALUE) {
                    break;
                }
            }
            return fractionBits >> 8;
        }
        if (intPart >= 1) {
            for (int bit = 0; bit < 32; bit++) {
                // MIN_VALUE >> bit has bits 31 down to 31 - bit set, so the first match makes
                // shift 31 minus the index of intPart's highest set bit. For a positive intPart,
                // shift is 1 to 31.
                if ((Integer.MIN_VALUE >> bit & intPart) > 0) {
                    shift = bit;
                    break;
                }
            }
            // intPart << shift moves its top set bit into bit 31, and the fraction bits, which
            // start at bit 30, are shifted down to begin just below intPart's lowest bit. Because
            // >> is arithmetic, the top 8 bits of the result copy the leading 1. For example, 5.5
            // (binary 101.1) gives 0xB0000000, then 0xFFB00000.
            return (intPart << shift | fractionBits >> 31 - shift) >> 8;
        }
        return shift;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    protected void updateUI() {

    }

}
