package com.gizwits.opensource.appkit.ControlModule;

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
import com.gizwits.opensource.appkit.R;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public class GosDeviceControlActivity extends GosControlModuleBaseActivity
		implements View.OnClickListener, TextView.OnEditorActionListener, SeekBar.OnSeekBarChangeListener {

	public Button btn;

	public FrameLayout layout;

	private List<String> list = new ArrayList<String>();

	// 设备DID，作为保存用户信息的键
	public String _DID = "";


	public int level = 0;

	public String YKversion = "";

	public String UPtime = "";

	/**
	 * Every slot takes the value mDevice has when this instance's fields are initialised; later
	 * changes to mDevice do not reach these slots.
	 */
	public GizWifiDevice[] gizDevice = {mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice, mDevice,
			mDevice, mDevice, mDevice, mDevice, mDevice};

	// 当前设备在 gizDevice 中的索引
	int listsize = 0;

	/**
	 * UI界面刷新的键值对。
	 * */
	private enum handler_key {
		/** 更新界面 */
		UPDATE_UI,

		/** 断开连接 */
		DISCONNECT,

		/** 显示dialog */
		showDialog,

		/** 显示主界面 */
		showUI,

		/** 显示错误信息 */
		showErrorr,

		/** 显示错误信息 */
		zipErrorr,

		TO

	}

	/** 控制超时后执行的检查 */
	private Runnable mRunnable = new Runnable() {

		@Override
		public void run() {
			// 若控制失败，则提示，退出Activity
			if (isDeviceCanBeControlled()) {
				progressDialog.cancel();
			} else {
				toastDeviceNoReadyAndExit();
			}

		}
	};

	private void setDeviceInfo() {
		// An EditText view keeps the dialog window able to show the soft keyboard after the
		// content is replaced below.
		final Dialog mDialog = new android.app.AlertDialog.Builder(
				this, R.style.edit_dialog_style).setView(new EditText(this))
				.create();
		// The dialog is shown before its window content is replaced, so the custom layout takes
		// the place of the built AlertDialog layout.
		mDialog.show();
		Window window = mDialog.getWindow();
		window.setContentView(R.layout.alert_gos_set_device_info);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		window.setAttributes(params);

		final EditText etAlias = (EditText) window.findViewById(R.id.etAlias);
		final EditText etRemark = (EditText) window.findViewById(R.id.etRemark);
		LinearLayout no = (LinearLayout) window.findViewById(R.id.llNo);
		LinearLayout sure = (LinearLayout) window.findViewById(R.id.llSure);

		if (!TextUtils.isEmpty(gizDevice[listsize].getAlias())) {
			setEditText(etAlias, gizDevice[listsize].getAlias());
		}

		if (!TextUtils.isEmpty(gizDevice[listsize].getRemark())) {
			setEditText(etRemark, gizDevice[listsize].getRemark());
		}

		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// At least one of alias or remark must be non-empty before anything is sent.
				if (TextUtils.isEmpty(etRemark.getText().toString())
						&& TextUtils.isEmpty(etAlias.getText().toString())) {
					myToast("请输入设备别名或备注！");
					return;
				}
				gizDevice[listsize].setCustomInfo(etRemark.getText().toString(),
						etAlias.getText().toString());
				mDialog.dismiss();
				String loadingStr = (String) getText(R.string.loadingtext);
				progressDialog.setMessage(loadingStr);
				// On success, didSetCustomInfo cancels this progress dialog and finishes the
				// activity.
				progressDialog.show();
			}
		});

		mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				hideKeyBoard();
			}
		});
	}


	float x1=0, x2=0;
	float y1=0, y2=0;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == event.ACTION_DOWN) {
			x1=event.getX();
			y1=event.getY();
		}

		if (event.getAction() == event.ACTION_UP) {
			x2=event.getX();
			y2=event.getY();
			// Only a downward drag of more than 50 pixels between press and release counts;
			// horizontal movement is ignored.
			if ((y2-y1) > 50) {//向下滑动超过50像素时显示设置对话框
				setDevice();
			}
		}
		return super.onTouchEvent(event);
	}


	private void setDevice() {
		final Dialog mDialog = new android.app.AlertDialog.Builder(
				this, R.style.edit_dialog_style)
				.setView(new EditText(this)).create();
        mDialog.show();

        Window window = mDialog.getWindow();
        window.setContentView(R.layout.activity_gos_shebeiset);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
        window.setGravity(Gravity.TOP);
        LinearLayout ll = (LinearLayout) window.findViewById(R.id.layout);
        ll.getBackground().setAlpha(200);//0-255 0表示透明，255表示不透明

        Button btn_Advanced = (Button) window.findViewById(R.id.btn_shebeiset);
        Button btn_AlterPassword = (Button) window.findViewById(R.id.btn_wifi);
		Button btn_DissociativeDevice = (Button) window.findViewById(R.id.btn_shebei);
		btn= (Button) window.findViewById(R.id.btn_wifi);
        Button btn_SignOut = (Button) window.findViewById(R.id.btn_fan);
		siglot(data_T0);
		// Only level 1 gets the info, custom-info and Duodialog buttons; sign-out is wired for
		// every level.
		if(level==1) {

			btn_AlterPassword.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// LAN devices answer asynchronously in didGetHardwareInfo; other devices show
					// only the stored software version and build time.
					if (gizDevice[listsize].isLAN()) {
						gizDevice[listsize].getHardwareInfo();
					} else {
						StringBuffer sb = new StringBuffer();
						sb.append("软件版本:" + YKversion + "\r\n");
						sb.append("工程生成时间:" + UPtime + "\r\n");
						showHardwareInfo(sb.toString());
					}

				}
			});

			btn_Advanced.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    setDeviceInfo();
                }
            });

			btn_DissociativeDevice.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {


					Duodialog();

				}
			});
		}

		btn_SignOut.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// commit writes synchronously, so the cleared entry is stored before finish.
				spf.edit().putString(_DID, "").commit();
				Toast.makeText(GosDeviceControlActivity.this,"注销用户信息，退出登录！",Toast.LENGTH_SHORT).show();
				finish();

			}
		});

	}


		@Override
	protected void didGetHardwareInfo(GizWifiErrorCode result, GizWifiDevice device,
			ConcurrentHashMap<String, String> hardwareInfo) {
		super.didGetHardwareInfo(result, device, hardwareInfo);

		StringBuffer sb = new StringBuffer();
		if (GizWifiErrorCode.GIZ_SDK_SUCCESS != result) {
			myToast("获取设备硬件信息失败：" + result.name());
		} else {
			sb.append("硬件版本号:" + hardwareInfo.get("mcuHardVersion") + "\r\n");
			sb.append("固件版本号:" + hardwareInfo.get("mcuSoftVersion") + "\r\n");
			sb.append("设备 IP:" + gizDevice[listsize].getIPAddress() + "\r\n");
			sb.append("设备 MAC:" + gizDevice[listsize].getMacAddress() + "\r\n");
			sb.append("软件版本号:" + YKversion + "\r\n");
			sb.append("工程生成时间:" + UPtime + "\r\n");
		}
		showHardwareInfo(sb.toString());
	}
		@Override
		protected void didSetCustomInfo(GizWifiErrorCode result, GizWifiDevice device) {
			super.didSetCustomInfo(result, device);
			if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
				myToast("设置成功");
				progressDialog.cancel();
				finish();
			}else{
				myToast("设置失败："+result.name());
			}
		}


		int device_i=0;

		@Override
		protected void didUpdateNetStatus(GizWifiDevice device,GizWifiDeviceNetStatus netStatus) {
			super.didUpdateNetStatus(device, netStatus);
			// Any status other than controlled is treated as a disconnect. The timeout check is
			// cancelled only on the controlled path.
			if(netStatus==GizWifiDeviceNetStatus.GizDeviceControlled){
				mHandler.removeCallbacks(mRunnable);
				progressDialog.cancel();
			}else{
				mHandler.sendEmptyMessage(handler_key.DISCONNECT.ordinal());
			}
		}

	@Override
	protected void didReceiveData(GizWifiErrorCode result, GizWifiDevice device,
								  ConcurrentHashMap<String, Object> dataMap, int sn) {
		super.didReceiveData(result, device, dataMap, sn);
		Log.e("recvdata", "" + device.toString());
	Log.e("recvdata", "接收到数据" + dataMap.get("data"));

		// Only data from the device at listsize that carries a non-null "data" entry updates the
		// UI.
		if (gizDevice[listsize].equals(device)) {
			Log.e("检查触发的是第几个设备", "::" + device_i);
			Log.e("检查触发内容", "::" + dataMap.toString());
			if (result == GizWifiErrorCode.GIZ_SDK_SUCCESS) {
				if (dataMap.get("data") != null) {
					getDataFromReceiveDataMap(dataMap);
					// 更新设备面板界面
					mHandler.sendEmptyMessage(handler_key.UPDATE_UI.ordinal());
				}
			}
		}
	}


		private Dialog createLoadingDialog(Context context, String msg) {

			LayoutInflater inflater = LayoutInflater.from(context);
			View v = inflater.inflate(R.layout.dialog_loading, null);
			LinearLayout layout = (LinearLayout) v
					.findViewById(R.id.dialog_loading_view);
			TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);
			tipTextView.setText(msg);
			// The dialog cannot be cancelled by back or an outside touch, so it must be closed
			// with closeDialog.
			final Dialog loadingDialog = new Dialog(context, R.style.MyDialogStyle);
			loadingDialog.setCancelable(false);
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.FILL_PARENT));
			Window window = loadingDialog.getWindow();
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			window.setGravity(Gravity.CENTER);
			window.setAttributes(lp);
			window.setWindowAnimations(R.style.PopWindowAnimStyle);
			loadingDialog.show();
			return loadingDialog;
		}

		/**
		 * Does nothing when the dialog is null or not showing.
		 */
		public static void closeDialog(Dialog mDialogUtils) {
			if (mDialogUtils != null && mDialogUtils.isShowing()) {
				mDialogUtils.dismiss();
			}
		}

	@Override
	protected void didSetSubscribe(GizWifiErrorCode result, GizWifiDevice device, boolean isSubscribed) {

			if (progressDialog != null) {
				progressDialog.cancel();
			}
			Message message = new Message();
		if (GizWifiErrorCode.GIZ_SDK_SUCCESS == result) {
			message.what = TO;
			if(gizDevice[listsize].getNetStatus()== GizWifiDeviceNetStatus.GizDeviceControlled && a){
				mHandler.sendEmptyMessage(handler_key.TO.ordinal());
				a=false;
			}
			Log.e("返回","订阅成功+"+device);
			Log.e("返回","订阅成功+"+gizDevice[listsize]);
		} else {
			Log.e("返回","订阅失败");
			device.isBind();
		}
	}


	int old_device=0;
	@Override
	protected void didDiscovered(GizWifiErrorCode result, final List<GizWifiDevice> devicelist) {
		deviceslist.clear();
		for (GizWifiDevice object : devicelist) {
			deviceslist.add(object);
		}
		Log.e("返回设备列表内容",devicelist.toString());

		start_lun();

	}

	List<GizWifiDevice> _device = new ArrayList<GizWifiDevice>();//临时设备列表
		boolean second =false;
		/**
		 * The first pass adds every online or controlled device without checking for duplicates;
		 * later passes skip devices already present. Entries are never removed, so old_device ends
		 * up as the highest count seen.
		 */
		public void start_lun(){
			for (int i = 0 ; i<deviceslist.size();i++){
				GizWifiDevice device =deviceslist.get(i);
				if (device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceOnline || device.getNetStatus() == GizWifiDeviceNetStatus.GizDeviceControlled) {
					if (second){
						if (!useLoop(_device, device)) {
							_device.add(device);
						}
					}
					if (!second){
					_device.add(device);
					}
				}
			}
			if(gizDevice[listsize].getNetStatus()== GizWifiDeviceNetStatus.GizDeviceControlled && a){
				mHandler.sendEmptyMessage(handler_key.TO.ordinal());
			}
			second =true;
			Log.e("当前连接设备数",""+_device.size());
			if (_device.size()>old_device) {

				old_device = _device.size();
			}



		}


		/**
		 * Linear equals scan, so each lookup is O(n) in the list size.
		 */
		public static Boolean useLoop(List<GizWifiDevice> arr, GizWifiDevice targetValue) {
			Log.e("实例1",":"+targetValue);
			for (GizWifiDevice s : arr) {
				Log.e("实例",":"+s);
				if(s.equals(targetValue))
					return true;
			}
			return false;
		}

		/**
		 * Values of 8 or less are ignored, and the default of 10 stays.
		 */
		public void send_lun_time(int time) {

			if (time>8){
				lun_time=time;
			}

		}

	public int lun_time = 10;//轮训时间

	/**
	 * This int is 1 and is independent of handler_key.TO.ordinal().
	 */
	private int TO = 1;
	/**
	 * One-shot flag for the TO message. didSetSubscribe clears it after sending; start_lun sends
	 * without clearing it.
	 */
	public boolean a = false;
	/**
	 * The cast keeps only the low 16 bits; for example, 65 becomes 'A'.
	 */
	public static char backchar(int chara) {
		return (char) (chara);
	}


	/**
	 * Maps 0..5 to 36 + 10 * size, for example 3 to 66; any other value is returned unchanged.
	 */
	private int getSize(int size) {
		if (size == 0) {
			size = 36;
		} else if (size == 1) {
			size = 46;
		} else if (size == 2) {
			size = 56;
		} else if (size == 3) {
			size = 66;
		} else if (size == 4) {
			size = 76;
		} else if (size == 5) {
			size = 86;
		}
		return size;
	}

	// 计算阶码值
	public int get_jiema(float num) {
		if (num < 0) {
			num = -num;
		}
		int zhengshu = (int) num;
		float xiaoshu = (float) num - zhengshu;
		int zhengshu_jiema = 0;
		if ((float) num < 1) {
			float temp = xiaoshu;
			for (int i = 1; i < 32; i++) {
				temp = temp * 2;
				if (temp >= 1) {
					zhengshu_jiema = i;
					break;
				}
			}
			zhengshu_jiema = 127 - zhengshu_jiema;
		} else {
			int data;
			zhengshu_jiema = 127;
			for (int n = 0; n < 32; n++) {
				// Shifting left until bit 31 is set finds the highest set bit; a value of 1 stops
				// at n = 31 and yields 127.
				data = (zhengshu << n) & (0x80000000);
				if (data == 0x80000000) {
					zhengshu_jiema = 31 - n + 127;
					break;
				}
			}
		}
		return zhengshu_jiema;// 阶码值

	}

	// 计算尾数值

	public int get_weishu(float num) {
		if (num < 0) {
			num = -num;
		}
		int zhengshu = (int) num;
		float xiaoshu = (float) num - zhengshu;
		int zhengshu_jiema = 0;
		int temp = 0;
		// 处理小数部分值
		int weishu = 0;

		// Collects 31 binary fraction digits, most significant first, by repeated doubling.
		for (int i = 0; i < 31; i++) {
			xiaoshu = xiaoshu * 2;
			if ((float) xiaoshu >= 1) {
				weishu = weishu << 1;
				weishu = weishu | 0x01;
				xiaoshu = xiaoshu - 1;// 得到对应的小数位
			} else {
				weishu = weishu << 1;
			}
		}
		// 整数部分为0的处理
		if ((int) zhengshu < 1) {
			// 处理小数得到阶码值
			for (int i = 0; i < 31; i++) {
				// Shifts the fraction until its first one reaches bit 31. A zero fraction never
				// matches, so weishu ends up 0.
				weishu = weishu << 1;
				if ((weishu & 0x80000000) == 0x80000000) {
					zhengshu_jiema = i;
					break;
				}
			}
			return weishu >> 8;
		} else {
			// 处理整数部分
			if ((int) zhengshu >= 1) {
				for (int j = 0; j < 32; j++) {
					temp = (0x80000000 >> j) & ((int) zhengshu);
					if (temp > 0) {
						zhengshu_jiema = j;
						break;
					}
				}
				// Puts the integer's leading one at bit 31 and appends the fraction bits directly
				// below it. Example: 5 gives j = 29, so 5 << 29 places binary 101 at the top.
				temp = (((int) zhengshu << zhengshu_jiema) | (weishu >> (31 - zhengshu_jiema)));
			}
			return temp >> 8;
		}

	}


	/**
	 * 更新界面，此处为空实现。
	 */
	protected void updateUI() {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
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
			}
			// Returning true consumes every event, so the view receives no further touch handling.
			return true;
		}
	}


}
