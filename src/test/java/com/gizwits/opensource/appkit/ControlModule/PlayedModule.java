/*
 * Stands in for the device a control screen talks to. It logs every frame the screen writes, keeps
 * the listener the screen sets, and pushes reports of all its data points to that listener. It
 * also builds the binary project a screen downloads: a zip holding one page file per page,
 * ControlParam.xdat with 256-byte records in 25600-byte page slots, and YKAddressInfo.xdat listing
 * the address entries. serve puts those bytes on a local HTTP server, and packet1 and packet2
 * split its URL across the two info packets. Tests use it in this order: build and serve a
 * project, connect a screen, then report values and read the writes with last.
 */
package com.gizwits.opensource.appkit.ControlModule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;

import com.gizwits.gizwifisdk.api.GizWifiDevice;
import com.gizwits.gizwifisdk.enumration.GizWifiDeviceNetStatus;
import com.gizwits.gizwifisdk.enumration.GizWifiErrorCode;
import com.gizwits.gizwifisdk.listener.GizWifiDeviceListener;
import com.gizwits.opensource.appkit.utils.HexStrUtils;
import com.gizwits.opensource.appkit.R;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Plays a module (channel 1) for the control screens' tests, and makes and serves its HMI project.
 * It is the device the screen gets: it keeps the listener the screen sets and the frames it writes.
 */
public class PlayedModule extends GizWifiDevice {

	/** The device's 22-character did: the screen's project folder and password key. */
	public static final String DID = "0123456789abcdefABCDEF";
	/** The listener the screen set last (null once it let go). */
	public GizWifiDeviceListener listener;
	/** The login reply the module gives (06 45 01 level): level 1 may operate. */
	public String login = "06450101";
	/** Every frame written, in order, as "name=hex" (a number as "name=1"). */
	public final List<String> writes = new ArrayList<String>();
	/** The data points the module reports, all of them in every report, as a real one does. */
	public final Map<String, Object> points = new HashMap<String, Object>();
	/** Whether the phone reaches the module on its LAN. */
	public boolean lan;

	public PlayedModule() {
		// A fixed MAC and DID keep the screen's stored project folder the same in every test that
		// uses the default module.
		this("AABBCCDDEEFF", DID);
	}

	/** Another module: a 12-character MAC and a 22-character did. */
	public PlayedModule(String mac, String did) {
		// The device is created as controlled, so screens treat it as online; the product key pk
		// is the one PollingTest maps to its secret.
		super(mac, did, "pk", "HMI", GizWifiDeviceNetStatus.GizDeviceControlled);
		for (String d : new String[] {"D0", "D1", "D2", "D3", "D4"}) {
			// Each D point starts as a one-byte zero frame and the rest as false or 0, so even the
			// first report carries every name.
			points.put(d, new byte[1]);
		}
		for (String m : new String[] {"M0", "M1", "M2"}) {
			points.put(m, false);
		}
		points.put("T0", 0);
	}

	/** The intent that opens a screen on this device. */
	public Intent open(Context context, Class<?> screen) {
		return new Intent(context, screen).putExtra("GizWifiDevice", this);
	}

	@Override
	public void setListener(GizWifiDeviceListener listener) {
		super.setListener(listener);
		// The listener is kept after the super call so tests can tell, from null or not, whether
		// the screen still listens.
		this.listener = listener;
	}

	@Override
	public boolean isLAN() {
		return lan;
	}

	@Override
	public void write(ConcurrentHashMap<String, Object> data, int sn) {
		for (Map.Entry<String, Object> e : data.entrySet()) {
			Object v = e.getValue();
			// Byte arrays are logged as hex so last can compare them with the frames tests build;
			// any other value is logged as its string form.
			writes.add(e.getKey() + "=" + (v instanceof byte[] ? hex((byte[]) v) : v));
		}
	}

	/** Also keeps the product secret it is subscribed with, as "subscribe=secret". */
	@Override
	public void setSubscribe(String productSecret, boolean subscribed) {
		writes.add("subscribe=" + productSecret);
		super.setSubscribe(productSecret, subscribed);
	}

	/** Sets data points (name, value, name, value, ...; frames as hex strings) and reports all points. */
	public void report(Object... nameValues) {
		for (int i = 0; i < nameValues.length; i += 2) {
			Object v = nameValues[i + 1];
			// Strings are taken as hex and stored as byte frames (for example, "5000140001"
			// becomes five bytes); other values, such as a Boolean for an M point, are stored as
			// given.
			points.put((String) nameValues[i], v instanceof String ? HexStrUtils.hexStringToBytes((String) v) : v);
		}
		ConcurrentHashMap<String, Object> dataMap = new ConcurrentHashMap<String, Object>();
		// A copy of all points is sent, so later changes do not reach a map the screen may keep.
		// The listener must be set by then, or this throws.
		dataMap.put("data", new HashMap<String, Object>(points));
		listener.didReceiveData(GizWifiErrorCode.GIZ_SDK_SUCCESS, this, dataMap, 0);
	}

	/** The hex of the last frame written to a data point, or null. */
	public String last(String name) {
		// Searching from the end returns the newest frame; matching "name=" keeps a name from
		// matching a longer one it is a prefix of.
		for (int i = writes.size() - 1; i >= 0; i--) {
			if (writes.get(i).startsWith(name + "=")) {
				return writes.get(i).substring(name.length() + 1);
			}
		}
		return null;
	}

	/**
	 * Opens a screen on this module up to the live page: connects, gets the project (crc, url)
	 * unless it is stored, and reports the values of page 0. Returns the page's layout.
	 */
	public ViewGroup live(Class<? extends Activity> screen, String crc, String url, String values)
			throws InterruptedException {
		Activity a = ProjectTest.connect(this, screen, crc, url);
		ViewGroup layout = (ViewGroup) a.findViewById(R.id.layout);
		// A layout that already has children means the project was stored for this DID and loaded
		// on open, so the download is skipped.
		if (layout.getChildCount() == 0) {
			ProjectTest.download(a);
		}
		// Values are reported last, once the page exists to show them.
		ConnectTest.report(this, "D0", values);
		return layout;
	}

	/** Answers the screen's D2 handshake frame: echoes its nonce and grants channel 1. */
	public void grant() {
		// Characters 4 to 15 of the last D2 hex are bytes 2 to 7 of the screen's frame. They are
		// echoed after the 06 41 head, followed by 01 for channel 1. If no D2 frame has been
		// written yet, last returns null and this throws.
		report("D2", "0641" + last("D2").substring(4, 16) + "01");
	}

	/** Lower-case hex of bytes. */
	public static String hex(byte[] b) {
		StringBuilder s = new StringBuilder();
		for (byte x : b) {
			// Formatter prints a negative byte as its unsigned value, so -1 becomes "ff" and every
			// byte gives exactly two digits.
			s.append(String.format("%02x", x));
		}
		return s.toString();
	}

	/** Info packet 1 (06 40 01): project CRC (8 characters), module id, version, date, URL part 1 (44 characters). */
	public static byte[] packet1(String crc, String url) {
		// The buffer is 99 bytes: the head at 0 to 2, the CRC at 3 to 10, the module id at 11 to
		// 18, zeros up to 40, numbers at 41 to 54, and up to 44 URL bytes from 55, which ends
		// exactly at 99.
		ByteBuffer b = ByteBuffer.allocate(99);
		b.put(new byte[] {6, 0x40, 1}).put(crc.getBytes()).put("MODULE-1".getBytes());
		// The numeric fields start at fixed offset 41, so an 8-character CRC is what keeps the
		// module id at 11 to 18.
		b.position(41);
		b.putShort((short) 1).putShort((short) 2).putShort((short) 3).putShort((short) 4);
		b.putShort((short) 2024).put(new byte[] {5, 6, 7, 8});
		b.put(url.substring(0, Math.min(44, url.length())).getBytes());
		return b.array();
	}

	/** Info packet 2 (06 40 02): URL part 2 (the characters past 44). */
	public static byte[] packet2(String url) {
		// The buffer is 87 bytes: a 3-byte head and room for 84 more URL characters. A URL over
		// 128 characters makes put throw BufferOverflowException, and a shorter one leaves the
		// tail zero.
		ByteBuffer b = ByteBuffer.allocate(87);
		b.put(new byte[] {6, 0x40, 2});
		if (url.length() > 44) {
			b.put(url.substring(44).getBytes());
		}
		return b.array();
	}

	/** Serves body on 127.0.0.1 (ephemeral port, daemon thread) and returns its URL. */
	public static String serve(final byte[] body) throws IOException {
		// Port 0 lets the system pick a free port, so tests need no fixed port; the URL is built
		// from the port actually bound.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Context "/" answers every path with the same body, so the /p.zip path in the returned
		// URL is only a name.
		server.createContext("/", ex -> {
			// With HttpServer, a length of 0 means a chunked response, so an empty body would be
			// sent chunked rather than with length 0.
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/p.zip";
	}

	/**
	 * The project zip (../shared/analysis/live-control-screen.md c.7) with page 0's controls in
	 * this order: 0 background, 1 switch (M0), 2 lamp (M1), 3 number (D0), 4 input (D1), 5 date,
	 * 6 weekday, 7 a button to page 1; page 1: 8 background (three strips), 9 a button to page 0, 10 a bar
	 * from the bottom (8 by 8, min 50, max 100, so half filled). Values
	 * reply: 1 byte of bits (0x80 M0, 0x40 M1), then D0 and D1 as 16-bit words.
	 * The images' strips are red, green, blue, ... from the top.
	 */
	public static byte[] projectZip() throws IOException {
		return projectZip('M', 0);
	}

	/** The same project, with the switch writing to another address (area letter and number), e.g. W4000. */
	public static byte[] projectZip(char switchArea, int switchNumber) throws IOException {
		// The switch record sets byte 60 to 3, and bytes 65, 68 and 69 to the area letter and the
		// number's high and low bytes; W4000 gives 'W', 0x0f, 0xa0.
		return projectZip(2, 2, new String[] {"M0", "M1", "D0", "D1"}, new int[][] {
				{0, 0, 0, 800, 480, 1}, {4, 100, 100, 100, 100, 4, 60, 3, 65, switchArea, 68, switchNumber >> 8,
						69, switchNumber, 72, 'M'},
				{1, 250, 100, 100, 100, 4, 64, 'M', 68, 1}, {2, 400, 100, 200, 60, 0, 69, 'D'},
				{5, 400, 200, 200, 60, 0, 65, 'D', 69, 1, 72, 'D', 76, 1}, {8, 100, 300, 200, 60, 0},
				{9, 400, 300, 100, 60, 7}, {3, 700, 400, 100, 80, 2, 61, 1}}, new int[][] {{0, 0, 0, 800, 480, 3}, {3, 0, 400, 100, 80, 2, 60, 3},
						{16, 300, 100, 8, 8, 4, 74, 50, 81, 100}});
	}

	/**
	 * A project zip. pages[p] lists page p's records: {type, x, y, w, h, strips of its image (0: none),
	 * then record offset, byte, offset, byte, ...}; a page with no records is left empty. The address
	 * entries (letter and number, e.g. "D1") all belong to page 0: bits, then 16-bit words, then the
	 * 32-bit words.
	 */
	public static byte[] projectZip(int bits, int words, String[] entries, int[][]... pages) throws IOException {
		// There is one 25600-byte slot per page. Record r of page p starts at p * 25600 + r * 256,
		// so a page holds at most 100 records.
		byte[] control = new byte[25600 * pages.length];
		ByteBuffer c = ByteBuffer.wrap(control);
		control[0] = (byte) pages.length;
		ByteArrayOutputStream zip = new ByteArrayOutputStream();
		try (ZipOutputStream z = new ZipOutputStream(zip)) {
			for (int p = 0; p < pages.length; p++) {
				ByteArrayOutputStream pageFile = new ByteArrayOutputStream();
				// The byte holds the record count minus one, so an empty page and a page with one
				// record both store 0.
				control[p * 25600 + 1] = (byte) Math.max(0, pages[p].length - 1);
				for (int r = 0; r < pages[p].length; r++) {
					int at = p * 25600 + r * 256;
					int[] rec = pages[p][r];
					control[at + 2] = (byte) rec[0];
					// ByteBuffer is big-endian by default, so each coordinate's high byte comes
					// first, the same layout PreviewTest.record writes by hand.
					c.putShort(at + 3, (short) rec[1]).putShort(at + 5, (short) rec[2]);
					c.putShort(at + 7, (short) rec[3]).putShort(at + 9, (short) rec[4]);
					byte[] image = rec[5] == 0 ? new byte[0] : png(rec[5]);
					// The offset is where this record's 8 zero bytes start in the page file, and
					// the length covers those 8 bytes plus the PNG.
					c.putInt(at + 11, pageFile.size()).putInt(at + 15, 8 + image.length);
					pageFile.write(new byte[8]);
					pageFile.write(image);
					for (int k = 6; k < rec.length; k += 2) {
						// The offset and value pairs are applied after the header fields, so they
						// can overwrite any of them; each value keeps only its low byte.
						control[at + rec[k]] = (byte) rec[k + 1];
					}
				}
				// Each page file is named by its page number padded to four digits, such as
				// 0009_page.xdat, and even an empty page gets one.
				entry(z, String.format("%04d_page.xdat", p), pageFile.toByteArray());
			}
			// A 96-byte header is followed by 8 bytes per entry.
			byte[] address = new byte[96 + 8 * entries.length];
			System.arraycopy("YKHMI".getBytes(), 0, address, 0, 5);
			address[5] = (byte) pages.length;
			address[6] = (byte) bits;
			address[7] = (byte) words;
			// The 32-bit count is whatever is left after the bits and words; in OperateTest it is
			// 6 - 4 - 2 = 0.
			address[8] = (byte) (entries.length - bits - words);
			for (int k = 0; k < entries.length; k++) {
				address[96 + 8 * k + 2] = (byte) entries[k].charAt(0);
				// Only the low byte of the number is stored, so entry numbers above 255 wrap.
				address[96 + 8 * k + 6] = (byte) Integer.parseInt(entries[k].substring(1));
			}
			entry(z, "ControlParam.xdat", control);
			entry(z, "YKAddressInfo.xdat", address);
		}
		return zip.toByteArray();
	}

	private static void entry(ZipOutputStream z, String name, byte[] data) throws IOException {
		// Every entry sits under Compile/, the same folder name PreviewTest writes the stored
		// project into.
		z.putNextEntry(new ZipEntry("Compile/" + name));
		z.write(data);
		z.closeEntry();
	}

	/** The strip colours, from the top. */
	public static final Color[] STRIPS = {Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.CYAN,
			Color.MAGENTA, Color.ORANGE};

	private static byte[] png(int strips) throws IOException {
		// Strips are 8 by 8 squares stacked downward, so n strips make an 8 by 8n image. An n
		// above 7 indexes past STRIPS and throws.
		BufferedImage img = new BufferedImage(8, 8 * strips, BufferedImage.TYPE_INT_RGB);
		Graphics g = img.getGraphics();
		for (int s = 0; s < strips; s++) {
			g.setColor(STRIPS[s]);
			g.fillRect(0, 8 * s, 8, 8);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
