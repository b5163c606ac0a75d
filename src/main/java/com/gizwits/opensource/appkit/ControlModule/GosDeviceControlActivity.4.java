package com.gizwits.opensource.appkit.ControlModule;

import android.app.Dialog;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.opensource.appkit.utils.HexStrUtils;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;

public class GosDeviceControlActivity extends GosControlModuleBaseActivity
        implements View.OnClickListener, TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {
    private Dialog mDialog;
    private int thisContent = 0;
    private int sendContent = thisContent + 1;
    public String _MAC = "";
    public String _DID = "";
    public int level = 0;
    public String pwd = "";
    public boolean up_level = false;
    private int sendthis = 0;
    private String[] DATA = {"D0", "D3", "D4"};
    private String[] Boom = {"M0", "M0", "M1"};
    public SparseArray<ZDYK> zdyk_dizi = new SparseArray<>();
    public int[] page = new int[102];
    public int[] wei = new int[102];
    public int[] zi16 = new int[102];
    public int[] zi32 = new int[102];
    private String upURL = "";
    private String _CRC32 = "";
    public String CRC32 = "";
    public String YKversion = "";
    public String UPtime = "";
    public boolean start_read = false;
    public boolean bao2 = true;
    public boolean bao1 = true;
    public boolean lunxun = false;
    public boolean XT_this = true;
    public boolean level_open = false;
    private boolean xiaxian = false;
    /**
     * 收到 what == 1 时取消超时对话框的回调
     */
    Handler handlerStop = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                mHandler.removeCallbacks(Dialogout);
            }
            super.handleMessage(msg);
        }
    };
    public GizWifiDevice[] gizDevice = {mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice,
            mDevice, mDevice, mDevice, mDevice, mDevice};
    int listsize = 0;
    private String MD5 = "";
    public boolean outif = false;

    /**
     * 操作类型枚举
     *
     */
    private enum handler_key {

        UPDATE_UI, DISCONNECT,
        showDialog, showUI,showErrorr,zipErrorr,TO,
    }

    private void YKAddress() {
        try {
            byte[] doReadzdykls = doRead("YKAddressInfo.xdat");
            if (UpdateDizi(doReadzdykls, 0, 5).equals("YKHMI")) {
                int size1 = initNumber(5, 6, doReadzdykls);

                int ZS = 0;
                for (int i = 0; i < size1; i++) {
                    wei[i] = initNumber(6 + i * 3, 7 + i * 3, doReadzdykls);
                    zi16[i] = initNumber(7 + i * 3, 8 + i * 3, doReadzdykls);
                    zi32[i] = initNumber(8 + i * 3, 9 + i * 3, doReadzdykls);
                    page[i] = wei[i] + zi16[i] + zi32[i];
                    ZS += page[i];
                }

                for (int i = 0; i < ZS; i++) {

                    updizi(doReadzdykls, zdyk_dizi, 96 + 8 * (i), i);
                }
                if (lunxun) {
                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0232FF0101000003"), gizDevice[listsize]);
                } else {
                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0232FF0101000003"), gizDevice[listsize]);
                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02340" + sendContent + "03"), gizDevice[listsize]);
                }
                Log.e("下发三", "02300203");

                start_read = true;
            } else {
                ZDYKExit("配置文件错误，请重新导入工程或系管理人员！");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int Float_To_Hex(float f) {
        int myint_sign = 0;

        //确定符号位
        if (f < 0f) {
            myint_sign = 0x01;
        } else {
            myint_sign = 0x00;
        }

        int myint_weishu = get_weishu(f);

        int myexponent = get_jiema(f);
        Log.e("Float_To_Hex: 阶码", myexponent + "");
        Log.e("Float_To_Hex: 尾数", myint_weishu + "");
//
//    0              1                       8                              31
//    +-+--------------+---------------------------------------------------+
//    |s|   exponent   |                    mantissa                       |
//    +-+--------------+---------------------------------------------------+
        int HEX = (myint_sign << 31 | myexponent << 23 | (myint_weishu & 0x7FFFFF));
        Log.e("下发值", "::" + HEX);
        return HEX;

    }

    public double BinToFlaoat(int ieee754, int length) {

//        单精度浮点数：第0位是符号位，接下来的8个位是指数位，剩下的23位是尾数位。
//
//              0              1                       8                              31
//        +-+--------------+---------------------------------------------------+
//        |s|   exponent   |                    mantissa                       |
//        +-+--------------+---------------------------------------------------+
//
//        指数位的值减去127即为真正的指数，将尾数的二进制值连接到1之后即得到1-2之间的数，再乘以2的指数次幂即得到对应的浮点值。
//        结果按 length 位小数四舍五入。
        if (ieee754 == 0) {
            return 0.0;
        }
        //计算符号位
        int s = (ieee754 & 0x80000000) == 0 ? 0 : 1;

        //计算指数，指数在ieee754中用8位无符号二进制数表示，该8位二进制数值减去127才是真正的指数
        int exponent = (ieee754 & 0x7FFFFFFF) >> 23 & 0xFF;
        exponent = exponent - 127;

        int bit = 0;
        int tmpInt = 0;
        int tmpFloat = 0;
        float resultFloat = 0;
        if (exponent >= 0) {//指数不小于0，表示该浮点数为绝对值不小于1的数据
            tmpInt = (ieee754 & 0x007FFFFF);//尾数
            if (exponent <= 23) {
                bit = 23 - exponent;
                tmpInt = ((tmpInt | 0x00800000) >> bit);//获得浮点数整数部分的原码
                tmpFloat = (ieee754 & 0x007FFFFF) & (0xFFFFFFFF ^ (0xFFFFFFFF << bit));//获得浮点数小数部分
                for (int i = 0; i <= bit; i++) {//计算浮点数小数部分的值
                    if (((tmpFloat >> i) & 0x01) == 1) {
                        for (int j = 0; j < bit - i; j++) {
                            if (((1 << j) & (tmpFloat >> i)) != 0) {
                                resultFloat = (resultFloat + 1) / 2;//在小数点位数分割之后，再转换为2进制数
                            } else {
                                resultFloat = resultFloat / 2;
                            }
                        }
                        break;
                    }
                }
            } else {
                bit = exponent - 23;
                tmpInt = (tmpInt | 0x00800000) << bit;
            }
        } else {//exponent<0，该数据为绝对值小于1的数，整数部分为0
            int mantissa = (ieee754 & 0x007FFFFF) | 0x00800000;
            for (int i = 0; i < 23 - exponent; i++) {//转换为浮点数
                if (((1 << i) & mantissa) != 0) {
                    resultFloat = (resultFloat + 1) / 2;
                } else {
                    resultFloat = resultFloat / 2;
                }
            }
        }
        double VAL = 0;
        VAL = formatDecimal(tmpInt + resultFloat, length, RoundingMode.HALF_UP);
        return s == 1 ? -VAL : VAL;
    }

    public static double formatDecimal(double value, int digits, RoundingMode mode) {
        return new BigDecimal(value).setScale(digits, mode).doubleValue();
    }

    public void updizi(byte[] doReadzdykls, SparseArray<ZDYK> zdykItem, int size1, int i) {
        int tmp = initNumber(size1, size1 + 1, doReadzdykls);
        int names = initNumber(size1 + 1, size1 + 2, doReadzdykls);
        char units = backchar(initNumber(size1 + 2, size1 + 3, doReadzdykls));
        int option = initNumber(size1 + 3, size1 + 7, doReadzdykls);
        int point = initNumber(size1 + 7, size1 + 8, doReadzdykls);
        zdyk(zdykItem, tmp, names, units + "", option, "", point, i, i + 1);
    }

    private boolean isFile(String CMFT) {
        File CMF_BASE = new File(Environment.getExternalStorageDirectory() + "/AAA/");
        String CMF_FILE = Environment.getExternalStorageDirectory() + "/AAA/" + CMFT;
        Log.e("检查地址", CMF_FILE);
        File CMFTEMP = new File(CMF_FILE);
        if (!isInsideDir(CMF_BASE, CMFTEMP)) {
            Log.e("检查地址", "不存在！");
            return false;
        }
        if (CMFTEMP.exists()) {
            return true;
        } else {
            Log.e("检查地址", "不存在！");
            if (CMFTEMP.mkdirs()) {
                Log.e("检查地址", "创建成功！");
            }
            return false;
        }
    }

    private boolean isInsideDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private String UpdateDizi(byte[] cmf, int start, int end) {
        String str = "";
        for (int i = start; i < end; i++) {
            if ((32 < cmf[i] && cmf[i] < 128)) {
                str += String.valueOf((char) Integer.parseInt(String.valueOf(cmf[i])));
            }
        }
        return str;
    }

    private void Unpack(byte[] buf) {
        if (buf[0] == 6 && !start_read) {
            if (buf[1] == 64) {
                if (buf[2] == 1) {
                    if (bao1) {
                        bao1 = false;
                        _CRC32 = UpdateDizi(buf, 3, 11);
                        if ("".equals(_CRC32)) {
                            _CRC32 = "1";
                        }
                        CRC32 = spf.getString("CRC" + _CRC32, "");
                        _MAC = UpdateDizi(buf, 11, 41);

                        YKversion = Integer.valueOf(initNumber1(buf, 41, 43), 16) +
                                "." + Integer.valueOf(initNumber1(buf, 43, 45), 16) +
                                "." + Integer.valueOf(initNumber1(buf, 45, 47), 16) +
                                "." + Integer.valueOf(initNumber1(buf, 47, 49), 16);
                        Log.e("版本号", "" + YKversion);

                        UPtime = Integer.valueOf(initNumber1(buf, 49, 51), 16) +
                                "-" + buf[51] + "-" + buf[52] + " " + buf[53] + ":" + (buf[54] < 10 ? "0" + buf[54] : buf[54] + "");
                        upURL = UpdateDizi(buf, 55, 99);
                        Log.e("下发URL", "::" + upURL);
                        sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02300203"), gizDevice[listsize]);
                    }
                } else if (buf[2] == 2) {
                    if (bao2) {
                        bao2 = false;
                        upURL += UpdateDizi(buf, 3, 87);
                        Log.e("下载地址", upURL);
                        outif = false;
                        mHandler.removeCallbacks(Dialogout);
                        closeDialog(mDialog);

                        if (isFile(_MAC) && _CRC32.equals(CRC32)) {
                            mHandler.sendEmptyMessage(handler_key.showUI.ordinal());
                        } else if(!"".equals(upURL)){
                            closeDialog(mDialog);
                            showDialogUpdate(upURL);

                        }else {
                            ZDYKExit("检查到模块尚未下载工程，请下载后使用！");
                        }
                        sendCommand(Boom[sendthis], 1, gizDevice[listsize]);
                        if (XT_this) {
                            XT_this = false;
                            mHandler.post(xingtiao);
                        }
                        if (sendthis == 1) {
                            data_M0 = true;
                        } else {
                            data_M1 = true;
                        }
                        xiaxian = true;
                        start_read = true;
                    }
                } else {
                    ZDYKExit("检查到模块尚未下载工程，请下载后使用！");
                }
            } else if (buf[1] == 65) {
                if (sendthis == 0) {
                    String Recive = initNumber1(buf, 2, 8);
                    if (MD5.equals(Recive)) {
                        sendthis = initNumber(8, 9, buf);
                        if (!lunxun) {
                            level_open = true;
                            if ("".equals(spf.getString(_DID, ""))) {
                                Message message = new Message();
                                message.what = 1;
                                handlerStop.sendMessage(message);
                                Duodialog(0);
                            } else {
                                sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500" + spf.getString(_DID, "") + "03"), gizDevice[listsize]);
                            }
                        } else {
                            mHandler.sendEmptyMessage(handler_key.showUI.ordinal());
                            sendCommand(Boom[sendthis], 1, gizDevice[listsize]);
                            if (sendthis == 1) {
                                data_M0 = true;
                            } else {
                                data_M1 = true;
                            }
                            xiaxian = true;
                        }
                        Log.e("下发通道", "L:::" + sendthis);
                    } else {
                        sendCommand("D2", HexStrUtils.hexStringToBytes("0231" + MD5 + "0003"), gizDevice[listsize]);
                    }
                }
            } else if (buf[1] == 69) {
                level_open = false;
                if (buf[2] == 0) {
                    Duodialog(1);
                    spf.edit().putString(_DID, "").commit();
                } else if (buf[2] == 1) {
                    outif = false;
                    mHandler.post(Dialogout);
                    level = initNumber(3, 4, buf);
                    if ("".equals(spf.getString(_DID, ""))) {
                        spf.edit().putString(_DID, pwd).commit();
                    }
                    if (level == 2) {
                        up_level = true;
                        level = 1;
                    }
                    sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02300103"), gizDevice[listsize]);
                }
            }
        } else if (buf[0] == 6 && start_read) {
            if (buf[1] == 69) {
                level_open = false;
                if (buf[2] == 0) {
                    Toast.makeText(this, "修改密码失败，请检查网络连接以及输入！", Toast.LENGTH_SHORT).show();
                } else if (buf[2] == 1) {
                    Toast.makeText(this, "修改密码成功！", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (start_read) {
            int wei_th = page[thisContent];
            int page_so = 0;
            for (int i = 0; i < thisContent; i++) {
                page_so += page[i];
            }
            UP_return(page_so, wei_th, buf);
        }
    }
}
