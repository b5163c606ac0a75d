package com.gizwits.opensource.appkit.ControlModule;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.opensource.appkit.CommonModule.GosDeploy;
import com.gizwits.opensource.appkit.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {
    public File file;
    private Dialog mDialog;
    public TextView tv;
    public String _DID = "";
    private int sendthis = 0;//轮询时发送的指令在Boom中的下标
    private String[] Boom = {"M0", "M0", "M1"};
    private String upURL = "";
    private String _CRC32 = "";
    private boolean whatis = true;
    int device_i = 0;
    public GizWifiDevice[] gizDevice = {mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice};
    int listsize = 0;

    private Runnable LunXun = new Runnable() {
        public void run() {
            whatis = true;
            a = true;
            Log.e("当前通道", "::" + sendthis);
            sendCommand(Boom[sendthis], 0, gizDevice[listsize]);
            if (_device.size() > 1) {
                if (device_i < _device.size() - 1) {
                    device_i++;
                } else {
                    device_i = 0;
                }
                Log.e("轮询到第几太设备", "::" + device_i);
                Log.e("轮询到设备内容", "::" + gizDevice[listsize]);

                gizDevice[listsize].setListener(null);
                if (listsize < _device.size()) {
                    listsize++;
                    gizDevice[listsize] = _device.get(device_i);
                    gizDevice[listsize].setListener(gizlist[listsize]);
                } else {
                    listsize = 0;
                    gizDevice[listsize] = _device.get(device_i);
                }

                Log.e("轮询到设备内容22222222222222", "::" + gizDevice[listsize]);
                if (gizDevice[listsize].getNetStatus() != GizWifiDeviceNetStatus.GizDeviceOffline) {
                    String valueString = null;
                    boolean hastopic = false;
                    String productKey = gizDevice[listsize].getProductKey();
                    for (Map<String, String> item : GosDeploy.appConfig_ProductList()) {
                        for (Map.Entry<String, String> entry : item.entrySet()) {
                            if (productKey.equals(entry.getKey())) {
                                valueString = entry.getValue().toString();
                                gizDevice[listsize].setSubscribe(valueString, true);
                                hastopic = true;
                            }
                        }
                    }
                    if (!hastopic) {
                        gizDevice[listsize].setSubscribe(null, true);
                        progressDialog.show();
                    }
                }

                Log.e("轮询到设备内容", "::" + gizDevice[listsize]);
                mHandler.postDelayed(LunXun, lun_time * 2000);
                if (gizDevice[listsize].getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
                    if (a) {
                        mHandler.sendEmptyMessage(handler_key.TO.ordinal());
                        a = false;
                    }
                }
            } else {
                Log.e("在线设备数量", "::" + _device.size());
                Toast.makeText(GosDeviceControlActivity.this, "当前只上线一台设备，无法开启轮询!", Toast.LENGTH_LONG).show();
            }
        }
    };

    private Runnable lunxun_ = new Runnable() {
        public void run() {
            if (gizDevice[listsize].getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
                if (a) {
                    mHandler.sendEmptyMessage(handler_key.TO.ordinal());
                    a = false;
                }

            }
            mHandler.postDelayed(lunxun_, 1 * 1000);
        }
    };
    private Runnable isContent = new Runnable() {
        public void run() {
            if (data_M2) {
                tv.setText("请检测设备与PLC的连接是否正常！");
                tv.setVisibility(View.VISIBLE);
                tv.bringToFront();
            } else {
                tv.setVisibility(View.GONE);
            }
            Log.e("data_m2", "" + data_M2);
            mHandler.postDelayed(isContent, 5 * 1000);
        }
    };

    private String MD5 = "";
    private long timeStamp = 0;
    float x1 = 0;
    float x2 = 0;
    float y1 = 0;
    float y2 = 0;
    public boolean outif = false;
    Runnable Dialogout = new Runnable() {
        @Override
        public void run() {
            if (outif) {
                closeDialog(mDialog);
                ZDYKExit("连接超时，请重新登陆！");
            }
            outif = true;
            mHandler.postDelayed(Dialogout, 15 * 1000);
        }
    };

    //轮询间隔（乘以2000毫秒）
    public int lun_time = 10;
    private int TO = 1;
    public boolean a = false;

    int old_device = 0;

    private enum handler_key {
        UPDATE_UI,
        DISCONNECT,
        showDialog,
        showUI,
        showErrorr,
        zipErrorr,
        TO
    }

    List<GizWifiDevice> _device = new ArrayList<>();
    boolean second = false;

    private void showDialogUpdate(final String uri) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载组态工程").setIcon(R.drawable.icon)
                .setMessage("发现新的组态工程，请问是否同步？（不下载将影响程序运行）")

                .setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int i) {
                                loadNewVersionProgress(uri);
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface di, int i) {
                        NOAndExit();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean unZip(File file, String pawd, String url) throws IOException {

        try {
            ZipFile zipFile = new ZipFile(String.valueOf(file));
            if (zipFile.isEncrypted() && pawd != null && !pawd.isEmpty()) {
                zipFile.setPassword(pawd);
            }
            String destPath = new File(url).getCanonicalPath();
            for (Object header : zipFile.getFileHeaders()) {
                String entryPath = new File(destPath, ((FileHeader) header).getFileName()).getCanonicalPath();
                if (!entryPath.equals(destPath) && !entryPath.startsWith(destPath + File.separator)) {
                    return false;
                }
            }
            zipFile.extractAll(url);
            return true;
        } catch (ZipException e) {
            e.printStackTrace();
        }
        return false;
    }

    private void loadNewVersionProgress(final String uri) {
        final ProgressDialog pd;
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载");
        pd.show();

        new Thread() {

            @Override
            public void run() {
                try {
                    file = getFileFromServer(uri, pd, _DID);
                    sleep(3000);
                    pd.dismiss();
                    if (unZip(file, "ZIP_PASSWORD_PLACEHOLDER", Environment.getExternalStorageDirectory() + "/AAA/" + _DID)) {
                        spf.edit()
                                .putString(("CRC") + _CRC32, _CRC32)
                                .commit();
                        upURL = "";
                        mHandler.sendEmptyMessage(handler_key.showUI.ordinal());
                    } else {
                        mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                    }
                } catch (Exception e) {
                    mHandler.sendEmptyMessage(handler_key.showErrorr.ordinal());
                    e.printStackTrace();
                }
            }
        }.start();
        pd.setCancelable(false);
    }

    private void showUpdateZip(final File url) {
        final EditText et = new EditText(this);
        final TextView tv = new TextView(this);
        tv.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("解压配置文件").setIcon(R.drawable.icon)
                .setMessage("请输入解压密码")
                .setView(et)

                .setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface di, int i) {
                                try {
                                    if (unZip(url, et.getText().toString(), Environment.getExternalStorageDirectory() + "/AAA/" + _DID)) {
                                        File myFile = new File(Environment.getExternalStorageDirectory() + "/AAA/" + _DID + "/ZDYK.zip");
                                        unZip(myFile, "ZIP_PASSWORD_PLACEHOLDER", Environment.getExternalStorageDirectory() + "/AAA/" + _DID);
                                        try {
                                            initView();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        tv.setVisibility(View.INVISIBLE);
                                        tv.setText("输入密码错误，请重新输入！");
                                    }
                                } catch (IOException e) {
                                    mHandler.sendEmptyMessage(handler_key.zipErrorr.ordinal());
                                    e.printStackTrace();
                                }
                            }
                        })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        NOAndExit();

                    }
                });
        builder.create().show();
    }

    public static File getFileFromServer(String path, ProgressDialog pd, String _DID) throws Exception {
        //如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            //获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            @SuppressWarnings("unused")
            long curtime = System.currentTimeMillis();
            File file = new File(Environment.getExternalStorageDirectory() + "/AAA", _DID + "ZDYK.zip");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                //获取当前下载量
                pd.setProgress(total);
            }
            fos.close();
            bis.close();
            is.close();
            return file;
        }
        return null;
    }

    private void zdyk(SparseArray<ZDYK> List, String name, int number, int com, String neirong, int p) {
        ZDYK zdyk = new ZDYK();
        zdyk.setNeirong(neirong);
        zdyk.setName(name);
        zdyk.setCOM(1);
        zdyk.setPLC(1);
        zdyk.setNumber(number);
        zdyk.setType(com);
        zdyk.setList_number(1);
        List.put(p, zdyk);

    }

    private void zdyk(SparseArray<ZDYK> List, int COM, int PLC, String name, int number, String neirong, int type, int p, int list_number) {
        ZDYK zdyk = new ZDYK();
        zdyk.setNeirong(neirong);
        zdyk.setName(name);
        zdyk.setCOM(COM);
        zdyk.setPLC(PLC);
        zdyk.setNumber(number);
        zdyk.setType(type);
        zdyk.setList_number(list_number);
        List.put(p, zdyk);
    }

    private void LIU(SparseArray<liu> List, String type, int number, Bitmap bit, String neirong, int p) {
        liu liu = new liu();
        liu.setI(number);
        liu.setName(type);
        liu.setBitmap(bit);
        liu.setNeirong(neirong);
        List.put(p, liu);

    }
}
