package com.gizwits.opensource.ZDYK.ControlModule;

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
import com.gizwits.opensource.ZDYK.R;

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
    public String _DID = "";
    int device_i = 0;
    private Dialog mDialog;
    private int sendthis = 0;
    private String[] Boom = {"M0", "M0", "M1"};
    public TextView tv;
    private String upURL = "";
    private boolean whatis = true;
    public File file;
    private String _CRC32 = "";
    public GizWifiDevice[] gizDevice = {mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice,mDevice};
    int listsize = 0;
    // Polls the online devices in turn, moving the listener and subscription to the next one
    private Runnable LunXun = new Runnable(){
        @Override
        public void run() {
            whatis = true;
            a = true;
            Log.e("当前通道","::"+sendthis);
            sendCommand(Boom[sendthis], 0, gizDevice[listsize]);
            if (_device.size()>1){
                if (device_i<_device.size()-1){
                    device_i+=1;
                }else {
                    device_i=0;
                }
                Log.e("轮询到第几太设备","::"+device_i);
                Log.e("轮询到设备内容","::"+ gizDevice[listsize]);
                gizDevice[listsize].setListener(null);
                if (listsize<_device.size())
                {
                    listsize += 1;
                    gizDevice[listsize] = _device.get(device_i);
                    gizDevice[listsize].setListener(gizlist[listsize]);
                }else{
                    listsize = 0;
                    gizDevice[listsize] = _device.get(device_i);
                }
                Log.e("轮询到设备内容22222222222222","::"+ gizDevice[listsize]);
                if(gizDevice[listsize].getNetStatus()!=GizWifiDeviceNetStatus.GizDeviceOffline){
                    String product = gizDevice[listsize].getProductKey();
                    boolean iscontes = false;
                    for (Map<String,String> mapList: GosDeploy.appConfig_ProductList()){
                        for (Map.Entry<String,String> entry:mapList.entrySet()) {
                            if (product.equals(entry.getKey())){
                                gizDevice[listsize].setSubscribe(entry.getValue().toString(), true);
                                iscontes = true;
                            }
                        }
                    }
                    if (!iscontes){
                        gizDevice[listsize].setSubscribe(null, true);
                        progressDialog.show();
                    }
                }
                Log.e("轮询到设备内容","::"+ gizDevice[listsize]);
                mHandler.postDelayed(LunXun,lun_time*2000);
                if (gizDevice[listsize].getNetStatus()==GizWifiDeviceNetStatus.GizDeviceControlled){
                    if (a){
                        mHandler.sendEmptyMessage(handler_key.TO.ordinal());
                        a = false;
                    }
                }
            }else {
                Log.e("在线设备数量","::"+_device.size());
                Toast.makeText(GosDeviceControlActivity.this,"当前只上线一台设备，无法开启轮询!",Toast.LENGTH_LONG).show();
            }
        }
    };

    private Runnable lunxun_ = new Runnable() {
        @Override
        public void run() {
            if (gizDevice[listsize].getNetStatus()==GizWifiDeviceNetStatus.GizDeviceControlled){
                if (a){
                    mHandler.sendEmptyMessage(handler_key.TO.ordinal());
                    a = false;
                }
            }
            mHandler.postDelayed(lunxun_,1000);
        }
    };
    private Runnable isContent = new Runnable() {
        @Override
        public void run() {
            if (data_M2){
                tv.setText("请检测设备与PLC的连接是否正常！");tv.setVisibility(View.VISIBLE);
                tv.bringToFront();
            }else{
                tv.setVisibility(View.GONE);
            }
            Log.e("data_m2",""+data_M2);
            mHandler.postDelayed(isContent, 5000);
        }
    };
    private String MD5 = "";
    private long timeStamp = 0L;
    private void showDialogUpdate(final  String uri) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("下载组态工程")
                .setIcon(R.drawable.icon)
                .setMessage("发现新的组态工程，请问是否同步？（不下载将影响程序运行）")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        loadNewVersionProgress(uri);
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NOAndExit();
            }
        });
        AlertDialog malert = builder.create();
        malert.setCancelable(false);
        if (!malert.isShowing()) {
            malert.show();
        }
    }
    public boolean unZip(File file, String key, String path) throws IOException {
        boolean if_open = true;
        ZipFile f = null;
        try {
            f = new ZipFile(file + "");
            if (f.isEncrypted()) {
                if (key != null && !key.isEmpty()) {
                    f.setPassword(key);
                }
            }
            List headers = f.getFileHeaders();
            if (headers != null) {
                for (Object header : headers) {
                    if (!isInsideFolder(path, ((FileHeader) header).getFileName())) {
                        return false;
                    }
                }
            }
            f.extractAll(path);
        }
        catch (ZipException e) {
            if_open = false;
            e.printStackTrace();
        }
        return if_open;
    }

    private static boolean isInsideFolder(String path, String entryName) throws IOException {
        String base = new File(path).getCanonicalPath();
        String target = new File(path, entryName).getCanonicalPath();
        return target.equals(base) || target.startsWith(base + File.separator);
    }

    private void loadNewVersionProgress(final String uri) {

        final ProgressDialog pd; //进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载");
        pd.show();
        new Thread() {
            @Override
            public void run() {
                try {
                    file = getFileFromServer(uri, pd,_DID);
                    sleep(3000);
                    pd.dismiss();                                 //结束掉进度条对话框
                    if (unZip(file, "ZIP_PASSWORD_PLACEHOLDER", Environment.getExternalStorageDirectory() + "/AAA/" + _DID)) {
                        spf.edit().putString("CRC" + _CRC32, _CRC32).commit();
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
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                      try {
                            if (unZip(url, et.getText().toString(), Environment.getExternalStorageDirectory() + "/AAA/" + _DID)) {
                                File Testfile = new File(Environment.getExternalStorageDirectory() + "/AAA/" + _DID + "/" + "ZDYK.zip");
                                unZip(Testfile, "ZIP_PASSWORD_PLACEHOLDER", Environment.getExternalStorageDirectory() + "/AAA/" + _DID);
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
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                NOAndExit();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
    public static File getFileFromServer(String path, ProgressDialog pd, String did) throws Exception {

//如果相等的话表示当前的sdcard挂载在手机上并且是可用的
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
//获取到文件的大小
            pd.setMax(conn.getContentLength());
            InputStream is = conn.getInputStream();
            long time = System.currentTimeMillis();//当前时间的毫秒数
            File file = new File(Environment.getExternalStorageDirectory() + "/" + "AAA", did + "ZDYK.zip");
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
        } else {
            return null;
        }
    }
    private enum handler_key {
        UPDATE_UI, DISCONNECT, showDialog, showUI, showErrorr,zipErrorr,TO,
    }
    private void zdyk(SparseArray<ZDYK> dataCollection, String name, int p1, int pa1,String nei, int offset){
        ZDYK Iterm = new ZDYK();
        Iterm.setNeirong(nei);
        Iterm.setName(name);
        Iterm.setCOM(1);
        Iterm.setPLC(1);
        Iterm.setNumber(p1);
        Iterm.setType(pa1);
        Iterm.setList_number(1);
        dataCollection.put(offset,Iterm);
    }
    private void zdyk(SparseArray<ZDYK> dataCollection, int setcom, int setalpc, String name, int p1, String nei,int pa1,int offset,int listnumber){
        ZDYK Iterm = new ZDYK();
        Iterm.setNeirong(nei);
        Iterm.setName(name);
        Iterm.setCOM(setcom);
        Iterm.setPLC(setalpc);
        Iterm.setNumber(p1);
        Iterm.setType(pa1);
        Iterm.setList_number(listnumber);
        dataCollection.put(offset,Iterm);
    }
    private void LIU(SparseArray<liu> dataCollection, String name, int ii , Bitmap bm, String sb ,int index){
        liu Iterm = new liu();
        Iterm.setI(ii);
        Iterm.setName(name);
        Iterm.setBitmap(bm);
        Iterm.setNeirong(sb);
        dataCollection.put(index,Iterm);
    }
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
            mHandler.postDelayed(Dialogout,1000*15);
        }
    };
    public int lun_time  = 10;
    private int TO = 1;
    public boolean a = false;
    int old_device = 0;
    List<GizWifiDevice> _device = new ArrayList<>();
    boolean second = false;
}
