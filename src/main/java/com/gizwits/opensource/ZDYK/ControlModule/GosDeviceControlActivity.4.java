package com.gizwits.opensource.ZDYK.ControlModule;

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

public class GosDeviceControlActivity extends GosControlModuleBaseActivity implements View.OnClickListener, TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {

	private Dialog mDialog;
	private int thisContent = 0;

	public String _MAC = "";
	public String _DID = "";
	public int level = 0;
	public String pwd = "";
	public boolean up_level = false;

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

	// 下发框架数值
	private int sendContent = thisContent + 1;
	private int sendthis = 0;

	Handler handlerStop = new Handler() {
		@Override
		public void handleMessage(Message message) {
			if (message.what == 1) {
				// Message 1 cancels a pending Dialogout.
				GosDeviceControlActivity.this.mHandler.removeCallbacks(GosDeviceControlActivity.this.Dialogout);
			}
			super.handleMessage(message);
		}
	};

	/**
	 * Each slot copies the reference mDevice holds when this object is constructed.
	 */
	public GizWifiDevice[] gizDevice = {mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice,
			mDevice, mDevice, mDevice, mDevice, mDevice};

	int listsize = 0;
	private String MD5 = "";
	public boolean outif = false;

	private enum handler_key {

		/**
		 * 更新UI
		 */
		UPDATE_UI,

		/**
		 * 断开连接
		 */
		DISCONNECT,

		showDialog,
		showUI,
		showErrorr,
		zipErrorr,TO
	}

	/**
	 * 模块配置文件读取
	 * 构造框架控件，开启读取
	 */
	private void YKAddress() {
		try {
			byte[] str = doRead("YKAddressInfo.xdat");

			if ((UpdateDizi(str,0,5).equals("YKHMI"))) {

				int content = initNumber(5, 6, str);

				// The count must fit the 102-slot arrays, and the file must hold the 6-byte header
				// plus 3 bytes per frame.
				if (content > page.length || str.length < content * 3 + 6) {
					ZDYKExit("配置文件错误，请重新导入工程或系管理人员！");
					return;
				}

				int sum = 0;

				for (int i = 0; i < content; i++) {
					wei[i] = initNumber(i * 3 + 6, i * 3 + 7, str);
					zi16[i] = initNumber(i * 3 + 7, i * 3 + 8, str);
					zi32[i] = initNumber(i * 3 + 8, i * 3 + 9, str);
					page[i] = wei[i] + zi16[i] + zi32[i];
					sum +=  page[i];
				}

				// The cast to long keeps sum * 8 from overflowing. Each control takes an 8-byte
				// record starting at byte 96, so sum 10 needs at least 176 bytes.
				if ((long) str.length < (long) sum * 8 + 96) {
					ZDYKExit("配置文件错误，请重新导入工程或系管理人员！");
					return;
				}

				for (int i = 0; i < sum; i++) {
					updizi(str, zdyk_dizi, i*8+96, i);
				}

				if (lunxun) {
					sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0232FF0101000003"), gizDevice[listsize]);
				} else {
					sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("0232FF0101000003"), gizDevice[listsize]);
					// With sendContent 1 this sends 02340103.
					sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02340" + sendContent + "03"), gizDevice[listsize]);
				}

				Log.e("下发三","02300203");

				start_read = true;
			} else {
				ZDYKExit("配置文件错误，请重新导入工程或系管理人员！");
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public int Float_To_Hex(float floatNum) {
		int S = 0, V = 0, N = 0;
		if (floatNum < 0)
			S = 1;
		V = get_weishu(floatNum);
		N = get_jiema(floatNum);

		Log.e("Float_To_Hex: 阶码",""+N);
		Log.e("Float_To_Hex: 尾数",""+V);

		// This is IEEE 754 single layout: sign at bit 31, exponent at bits 23-30, and 23 mantissa
		// bits.
		int contentNumber = (S << 31) | (N << 23) | (V & 0x7FFFFF);
		Log.e("下发值","::"+contentNumber);
		return contentNumber;
	}

	/**
	 * 浮点转换器
	 * @param a
	 *            描述：单精度浮点数的二进制位
	 * @param b
	 *            描述：保留的小数位数
	 * @return 十进制浮点数
	 */
	public double BinToFlaoat(int a, int b) {

		if(a == 0){
			return 0;
		}else {


			int e, sign;
			int f = 0;
			float sum = 0;
			int c;
			if((a & 0x80000000) == 0){
				sign = 0;
			}else{
				sign = 1;
			}
			// Bits 23-30 are the exponent, with the bias of 127 removed.
			e = (a & 0x7fffffff);
			e = (e >> 23)& 0xFF;
			e = e -127;
			if(e>=0){
				f = (a & 0x7FFFFF);
				// The implicit leading 1 is added, then the fraction bits are shifted out. For pi,
				// 0x40490FDB has e = 1, so f = 0xC90FDB >> 22 = 3.
				if(e <= 23){
					f= f | 0x800000;
					f= f >> (23-e);
					// This keeps the low 23-e mantissa bits, which are the fraction bits.
					c= (a & 0x7FFFFF) & ((~0)^(~0 << (23-e)));
					// The fraction is built from its lowest set bit upward: each bit halves the
					// sum and adds 1 first if the bit is set.
					for(int k=0;k<=23-e;k++){
						if((c>>k & 1) == 1){
							for(int n =0;n<(23-e)-k;n++){
								if(((c>>k) & (1<<n))!=0){
									sum = (sum+1)/2;
								}
								else{
									sum = sum/2;
								}
							}
							break;
						}

					}

				}else{
					f = f | 0x800000;
					f =f<<(e-23);
				}
			}else{
				// 23-e iterations cover the 24 mantissa bits plus one extra halving per step below
				// -1. For e = -1 the result is 1.m / 2.
				f = a & 0x7FFFFF;
				f = f | 0x800000;
				for(int i=0;i<23-e;i++){
					if(( f & (1<<i))!=0){
						sum = (sum+1)/2;
					}
					else{
						sum = sum/2;
					}
				}
				// 阶码为负时没有整数部分
				f = 0;
			}

			sum = sum+f;
			// Rounding happens before the sign is applied, so 1.25 and -1.25 with b = 1 give 1.3
			// and -1.3.
			double result = formatDecimal(sum, b, RoundingMode.HALF_UP);
			return sign == 1? -result: result;        //符号位为1，说明是负值
		}
	}


	/**
	 * 四舍五入保留几位小数
	 *
	 * @param dnum
	 *            描述：要处理的数值
	 * @param dight
	 *            描述：保留的小数位数
	 * @param round
	 *            描述：舍入方式
	 * @return double类型结果
	 */
	public static double formatDecimal(double dnum, int dight, RoundingMode round) {
		// new BigDecimal(double) takes the exact binary value, so some decimal halves round down.
		BigDecimal big = new BigDecimal(dnum);
		big = big.setScale(dight, round);
		dnum = big.doubleValue();
		return dnum;
	}



	/**
	 * 控件地址更新
	 *
	 * @param array dat文件内容
	 * @param zdyk_dizi 当前更新的控件列表
	 * @param b 当前控件数据在文件中的起始位置
	 * @param c dat文件中示例中的序号
	 */
	public void updizi(byte[] array,SparseArray<ZDYK> zdyk_dizi,int b,int c) {
		int min = initNumber(b,b+1,array);
		int len = initNumber(b+1,b+2,array);
		char type =   backchar(initNumber(b+2,b+3,array));
		int hex = initNumber(b+3,b+7,array);
		int max = initNumber(b+7,b+8,array);

		zdyk(zdyk_dizi,min,len,""+type,hex,"",max,c,c+1);
	}



	/**
	 * 检查文件路径是否已存在，不存在则创建
	 */
	private boolean isFile(String name) {
		String Petition = Environment.getExternalStorageDirectory()+"/AAA/"+name;

		Log.e("检查地址",Petition);

		File file =new File(Petition);

		if (!file.exists()) {
			Log.e("检查地址","不存在！");
			if (file.mkdirs()) {
				Log.e("检查地址","创建成功！");
			}
			return false;
		}
		return true;
	}

	/**
	 * 提取字节区间内的可见ASCII字符
	 */
	private String UpdateDizi(byte[] str,int i,int j) {
		String strstr = "";
		for (; i < j && i < str.length; i++) {
			// Bytes are signed, so only 33..127 pass. Spaces, control bytes and bytes above 127
			// are dropped.
			if (32 < str[i] && str[i] < 128) {
				strstr += String.valueOf((char)Integer.parseInt(String.valueOf(str[i])));
			}
		}
		return strstr;
	}

	/**
	 * 解包
	 */
	private void Unpack(byte[] str) {
		// Handshake packets read str[2], so they need at least 3 bytes.
		if (str == null || str.length == 0 || (str[0] == 0x06 && str.length < 3)) {
			return;
		}
		if (str[0] == 0x06 && !start_read) {

			if (str[1] == 0x40) {
				if(str[2] == 0x01){
					// The first info packet is handled once and must reach byte 99 for the URL.
					if(bao1 && str.length >= 99){
						bao1 = false;

						_CRC32 = UpdateDizi(str,3,11);
						// An empty CRC maps to the preference key "CRC1".
						if("".equals(_CRC32)){
							_CRC32 = "1";
						}
						CRC32 = spf.getString("CRC"+_CRC32,"");
						_MAC = UpdateDizi(str,11,41);
						YKversion = Integer.valueOf(initNumber1(str,41,43),16)+"."+Integer.valueOf(initNumber1(str,43,45),16)+"."+Integer.valueOf(initNumber1(str,45,47),16)+"."+Integer.valueOf(initNumber1(str,47,49),16);
						Log.e("版本号",""+YKversion);
						int numM = str[54];
						String num = ""+numM;
						// The minute is zero-padded, so 5 becomes "05".
						if(numM < 10){
							num = "0"+numM;
						}
						UPtime =  Integer.valueOf(initNumber1(str,49,51),16)+"-"+str[51]+"-"+str[52]+" "+str[53]+":"+num;
						upURL =  UpdateDizi(str,55,99);

						Log.e("下发URL","::"+upURL);

						sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02300203"), gizDevice[listsize]);
					}
				}else if(str[2] == 0x02){
					if(bao2){
						bao2 = false;
						upURL = upURL + UpdateDizi(str,3,87);
						Log.e("下载地址",upURL);

						outif = false;
						mHandler.removeCallbacks(Dialogout);
						closeDialog(mDialog);

						// isFile creates a missing folder but still returns false. A first run
						// therefore never goes straight to showUI.
						if(isFile(_MAC) && _CRC32.equals(CRC32)){
							mHandler.sendEmptyMessage(handler_key.showUI.ordinal());
						}else if(!"".equals(upURL)){
							closeDialog(mDialog);
							showDialogUpdate(upURL);
						}else{
							ZDYKExit("检查到模块尚未下载工程，请下载后使用！");
						}

						sendCommand(Boom[sendthis], 1, gizDevice[listsize]);

						if(XT_this){
							XT_this = false;
							mHandler.post(xingtiao);
						}

						if(sendthis == 1){data_M0 = true;}else{data_M1 = true;}xiaxian = true;start_read = true;

					}
				}else {ZDYKExit("检查到模块尚未下载工程，请下载后使用！");}
			}
			//MD5校验包
			else if (str[1] == 0x41) {
				// The hash is bytes 2-7 and the channel is byte 8.
				if (sendthis == 0 && str.length >= 9) {
					String MD5Str = initNumber1(str,2,8);

					if(MD5.equals(MD5Str)){
						int channel = initNumber(8,9,str);
						// The channel must index both DATA and Boom; otherwise the packet is
						// ignored.
						if (channel < 0 || channel >= DATA.length || channel >= Boom.length) {
							return;
						}
						sendthis = channel;

						if (!lunxun) {level_open = true;if("".equals(spf.getString(_DID,""))){Message message = new Message();message.what = 1;handlerStop.sendMessage(message);Duodialog(0);}
						else{ sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("023500"+spf.getString(_DID,"")+"03"), gizDevice[listsize]);}
						}else{
							mHandler.sendEmptyMessage(handler_key.showUI.ordinal());
							sendCommand(Boom[sendthis], 1, gizDevice[listsize]);
							if(sendthis == 1){data_M0 = true;}else{data_M1 = true;}xiaxian = true;}

						Log.e("下发通道","L:::"+sendthis);
					}else{
						sendCommand("D2", HexStrUtils.hexStringToBytes("0231"+MD5+"0003"), gizDevice[listsize]);
					}
				}
			}
			//密码验证包
			else if (str[1] == 0x45) {level_open = false;
				if (str[2] == 0x00) {
					// A rejected password also clears the one stored for this device.
					Duodialog(1);spf.edit().putString(_DID,"").commit();
				}else if(str[2] == 0x01 && str.length > 3) {
					outif = false;mHandler.post(Dialogout);
					level = initNumber(3,4,str);
					// Only the first accepted password is stored. Level 2 becomes level 1 with
					// up_level set.
					if("".equals(spf.getString(_DID,""))){spf.edit().putString(_DID, pwd).commit();}if(level == 2){up_level = true;level = 1;}
					sendCommand(DATA[sendthis], HexStrUtils.hexStringToBytes("02300103"), gizDevice[listsize]);
				}
			}
		} else if(str[0] == 0x06 && start_read) {
			if(str[1] == 0x45){
				level_open = false;
				if(str[2] == 0x00){Toast.makeText(this, "修改密码失败，请检查网络连接以及输入！", Toast.LENGTH_SHORT).show();}
				else if(str[2] == 0x01){Toast.makeText(this, "修改密码成功！", Toast.LENGTH_SHORT).show();}
			}
		} else if(start_read) {
			// A frame's data starts after all earlier frames' controls. With page = {4, 6, ...}
			// and thisContent 2, weizhi is 10 and the length is page[2].
			int Lenght = page[thisContent];int weizhi = 0;for(int i = 0;i < thisContent;i++){weizhi += page[i];}
				UP_return(weizhi,Lenght, str);
		}
	}

}
