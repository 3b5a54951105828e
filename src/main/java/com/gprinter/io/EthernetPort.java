/*
 * Drives a printer over a TCP socket: openPort connects, may probe which command set the printer
 * answers (ESC, then CPCL, then TSC), and starts two background threads, IoReader and PingReader,
 * which watch the link until closePort stops them. Writes go straight to the socket output stream,
 * and PDF pages and bitmaps are rasterised by PDFUtils and sent as a series of small writes. Query
 * methods reset the shared byteArrayOutputStream under lock and call writeDataImmediately. They
 * then poll the input stream themselves (before IoReader exists) or wait on lock for IoReader to
 * fill the buffer, for at most 2000 ms. Connection events reach CallbackListener only through
 * UIThreadManager.onUIThread, so they run after the posting method has moved on.
 */
package com.gprinter.io;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;

import com.gprinter.bean.PrinterDevices;
import com.gprinter.utils.CallbackListener;
import com.gprinter.utils.Command;
import com.gprinter.utils.GpUtils;
import com.gprinter.utils.HexUtils;
import com.gprinter.utils.LogUtils;
import com.gprinter.utils.PDFUtils;
import com.gprinter.utils.SDKUtils;
import com.gprinter.utils.UIThreadManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * A PortManager whose inherited inputStream and outputStream come from one Socket; closePort nulls
 * mPrinterDevices and command, so after a close the object no longer holds the device it was built
 * with.
 */
public class EthernetPort extends PortManager {

    private static final String TAG = EthernetPort.class.getSimpleName();
    /**
     * Host and port are copied from PrinterDevices at construction; PingReader pings the same mIp.
     */
    private String mIp;
    private int mPort;
    private Socket mSocket;
    private InetAddress mInetAddress;
    private SocketAddress mSocketAddress;
    /**
     * Link state returned by getConnectStatus: set true only at the end of a successful openPort,
     * and cleared by closePort, by a failed read or write, by IoReader on any exception and by
     * PingReader when ping fails.
     */
    private boolean isConn;
    private PrinterDevices mPrinterDevices;
    /**
     * Count from IoReader's most recent socket read; readData declares its own local len and does
     * not touch this field.
     */
    int len = 0;
    /**
     * Stays null until detected or supplied; openPort runs its probe only while it is null.
     */
    private Command command = null;
    private CallbackListener callbackListener = null;
    private PingReader pingReader = null;
    private IoReader ioReader = null;
    /**
     * Scratch array for IoReader's blocking reads, so at most 128 bytes arrive per read; each
     * chunk is copied before it is shared.
     */
    private byte[] buffer = new byte[128];
    /**
     * Monitor for byteArrayOutputStream: IoReader appends and calls notifyAll under it, and the
     * query methods reset, wait on and read the buffer under it.
     */
    private final Object lock = new Object();
    /**
     * Accumulates bytes received since the last query reset it; it is the hand-off point between
     * IoReader and getPrinterStatus, getPower, getPrinterModel and getKey.
     */
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

    /**
     * Copies address, listener and command out of printerDevices once; a null argument leaves
     * every field at its default, so mIp is null and mPort 0 when openPort runs.
     */
    public EthernetPort(PrinterDevices printerDevices) {
        if (null != printerDevices) {
            mPrinterDevices = printerDevices;
            mIp = printerDevices.getIp();
            mPort = printerDevices.getPort();
            callbackListener = printerDevices.getCallbackListener();
            command = printerDevices.getCommand();
        }
    }

    /**
     * Connects with a 10000 ms timeout and returns true once both reader threads are running.
     * Command detection runs only when a listener is set and no command was supplied, and it
     * happens before ioReader exists, so getPrinterStatus uses its direct polling path. Each
     * silent probe costs up to 2000 ms, so a printer that answers none fails after about 6 s.
     * Without a listener there is no probe and no onSuccess, and command stays as given.
     */
    @Override
    public boolean openPort() {
        try {
            //start connecting
            if (null != callbackListener) {
                UIThreadManager.onUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callbackListener.onConnecting();
                    }
                });
            }
            // A new socket on every open; its streams replace the inherited inputStream and
            // outputStream.
            mSocket = new Socket();
            mInetAddress = Inet4Address.getByName(mIp);
            mSocketAddress = new InetSocketAddress(mInetAddress, mPort);
            mSocket.connect(mSocketAddress, 10000);
            inputStream = mSocket.getInputStream();
            outputStream = mSocket.getOutputStream();

            if (null != callbackListener) {
                //check printer command
                if (null == command) {
                    UIThreadManager.onUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackListener.onCheckCommand();
                        }
                    });
                    checkPrinterCommand();
                    // no command set answered: the failure has been reported, the port stays closed
                    if (null == command) {
                        closePort();
                        return false;
                    }
                } else {
                    // A supplied command skips probing but still reports onSuccess.
                    setSuccessListen(command);
                }
            }
            // Set only after detection, so getConnectStatus stays false while probing.
            isConn = true;
            // From here IoReader consumes the input stream, so the query methods must wait on lock
            // instead of reading the stream; they choose their path by testing ioReader.
            ioReader = new IoReader();
            ioReader.start();
            pingReader = new PingReader();
            pingReader.start();
        } catch (UnknownHostException e) {
            // Name lookup failed before connect was attempted, so nothing is closed; only
            // onFailure is posted.
            Log.e(TAG, e.getMessage());
            setFailureListen();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
            // closePort releases the socket and streams and clears command before the failure is
            // posted.
            closePort();
            setFailureListen();
            return false;
        }
        return true;
    }

    /**
     * check Printer Command
     *
     * @throws IOException
     */
    private void checkPrinterCommand() throws IOException {
        // getPrinterStatus returns -1 only when no byte came back within 2000 ms, so any reply,
        // even an error code such as -2, selects that command set. For example, a printer silent
        // to ESC but answering CPCL ends as CPCL after about 2 s. If all three stay silent, only
        // onFailure is posted and command stays null, which openPort then checks.
        if (getPrinterStatus(Command.ESC) == -1) {
            if (getPrinterStatus(Command.CPCL) == -1) {
                if (getPrinterStatus(Command.TSC) == -1) {
                    setFailureListen();
                } else {
                    setSuccessListen(Command.TSC);
                }
            } else {
                setSuccessListen(Command.CPCL);
            }
        } else {
            setSuccessListen(Command.ESC);
        }
    }

    /**
     * Stores the command locally and on the PrinterDevices handed to onSuccess, so the listener
     * sees the updated device.
     */
    private void setSuccessListen(Command command) {
        this.command = command;
        mPrinterDevices.setCommand(command);
        if (null != callbackListener) {
            UIThreadManager.onUIThread(new Runnable() {
                @Override
                public void run() {
                    callbackListener.onSuccess(mPrinterDevices);
                }
            });
        }
    }

    /**
     * Posts onFailure to the UI thread; does nothing without a listener and changes no state.
     */
    private void setFailureListen() {
        if (null != callbackListener) {
            UIThreadManager.onUIThread(new Runnable() {
                @Override
                public void run() {
                    callbackListener.onFailure();
                }
            });
        }
    }

    /**
     * Sends the whole vector in one write and flush, and returns false without writing when the
     * socket is missing or the vector is empty. The finally block clears the vector in every case,
     * so callers cannot resend it after a failed or skipped write. An IOException marks the link
     * down, posts onDisconnect and is rethrown.
     */
    @Override
    public boolean writeDataImmediately(Vector<Byte> datas) throws IOException {
        boolean success = false;
        try {
            if (null != mSocket && null != outputStream && datas.size() > 0) {
                outputStream.write(SDKUtils.convertVectorByteToBytes(datas), 0, datas.size());
                outputStream.flush();
                success = true;
            }

        } catch (IOException e) {
            Log.e(TAG, "EthernetPort.class writeDataImmediately method error!", e);
            isConn = false;
            if (null != callbackListener) {
                UIThreadManager.onUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callbackListener.onDisconnect();
                    }
                });
            }
            throw e;
        } finally {
            datas.clear();
        }
        return success;
    }

    /**
     * Same contract as the Vector overload but leaves the array untouched; a null or zero-length
     * array writes nothing and returns false.
     */
    @Override
    public boolean writeDataImmediately(byte[] datas) throws IOException {
        boolean success = false;
        try {

            if (null != mSocket && null != outputStream && datas != null && datas.length > 0) {
                outputStream.write(datas, 0, datas.length);
                outputStream.flush();
                success = true;
            }
        } catch (IOException e) {
            Log.e(TAG, "EthernetPort.class writeDataImmediately method error!", e);
            isConn = false;
            if (null != callbackListener) {
                UIThreadManager.onUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callbackListener.onDisconnect();
                    }
                });
            }
            throw e;
        }
        return success;
    }

    /**
     * Rasterises each PDF page to printWidth and writes its ESC image bytes in page order, and an
     * exception from any write aborts the rest. success turns true only when the loop reaches the
     * last page, so an empty page array returns false. The trailing cutter write follows all
     * pages.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean writePDFToEsc(File pdf, int printWidth) throws Exception {
        boolean success = false;
        Bitmap[] mBitmaps = PDFUtils.PDFToBitmap(pdf, printWidth);
        if (null != mBitmaps) {
            for (int i = 0; i < mBitmaps.length; i++) {
                byte[] bytes = PDFUtils.drawEscPDF(mBitmaps[i]);
                writeDataImmediately(bytes);
                if (i == mBitmaps.length - 1) {
                    success = true;
                }
            }
            byte[] cutter = new byte[]{};
            writeDataImmediately(cutter);
        }
        return success;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean writePDFToTsc(File pdf, int printWidth, int gap, boolean cut, boolean dpi200, boolean compression, int cutHeight) throws Exception {
        // A null file is rejected before any rendering or writing.
        if (pdf == null) {
            throw new Exception("File cannot be empty");
        }

        if (TextUtils.isEmpty(String.valueOf(printWidth))) {
            throw new Exception("printWidth cannot be empty");
        }

        if (TextUtils.isEmpty(String.valueOf(gap))) {
            throw new Exception("gap cannot be empty");
        }

        if (TextUtils.isEmpty(String.valueOf(cutHeight))) {
            throw new Exception("cutHeight cannot be empty");
        }

        boolean success = false;
        // A null page array returns false with nothing written.
        Bitmap[] mBitmaps = PDFUtils.PDFToBitmap(pdf, printWidth);
        if (null == mBitmaps) {
            return false;
        } else {
            //Cut by length,default is 0
            if (cutHeight == 0 | gap > 0) {
                // Whole-page branch, taken when cutHeight is 0 or gap is positive; the single |
                // evaluates both sides, which changes nothing here. Each page gets its own SIZE
                // header built from pixel width and height divided by 8 when dpi200 is set, else
                // 12. For example, a 576 px wide page gives 72 at dpi200 and 48 otherwise.
                for (int i = 0; i < mBitmaps.length; i++) {
                    writeDataImmediately(("\r\nSIZE " + mBitmaps[i].getWidth() / (dpi200 ? 8 : 12) + "" + mBitmaps[i].getHeight() / (dpi200 ? 8 : 12) + "").getBytes(""));
                    String GAP = "GAP " + gap + "" + "";
                    // Only the last page enables the cutter, so with cut set a three-page PDF is
                    // cut once, after page three.
                    if (cut && i == mBitmaps.length - 1) {
                        writeDataImmediately(("SET CUTTER 1" + "\r\n").getBytes(""));
                    } else {
                        writeDataImmediately(("SET CUTTER OFF" + "\r\n").getBytes(""));
                    }
                    writeDataImmediately((GAP).getBytes(""));
                    writeDataImmediately("".getBytes(""));
                    byte[] bytes;
                    // compression chooses drawTscPDFLib over drawTscPDF for the image bytes; the
                    // commands around them are the same either way.
                    if (compression) {
                        bytes = PDFUtils.drawTscPDFLib(mBitmaps[i]);
                        writeDataImmediately(bytes);
                    } else {
                        bytes = PDFUtils.drawTscPDF(mBitmaps[i]);
                        writeDataImmediately(bytes);
                    }
                    writeDataImmediately("".getBytes(""));

                    // Returns true straight after the last page's writes, so the final return is
                    // reached only for an empty page array, giving false.
                    if (i == mBitmaps.length - 1) {
                        return true;
                    }
                }
            } else {
                // Slice branch: ImageCrop splits each page into strips of cutHeight rows, and each
                // strip is sent as its own label with a zero gap. For example, a 1000-row page
                // with cutHeight 300 gives strips of 300, 300, 300 and 100 rows.
                for (int i = 0; i < mBitmaps.length; i++) {
                    List<Bitmap> mlist = ImageCrop(mBitmaps[i], cutHeight);
                    for (int j = 0; j < mlist.size(); j++) {
                        writeDataImmediately(("\r\nSIZE " + mlist.get(j).getWidth() / (dpi200 ? 8 : 12) + "" + mlist.get(j).getHeight() / (dpi200 ? 8 : 12) + "").getBytes(""));
                        String GAP = "GAP 0 mm,0 mm\r\n";
                        // The cutter is enabled only for the last strip of the last page.
                        if (cut && j == mlist.size() - 1 && i == mBitmaps.length - 1) {
                            writeDataImmediately(("SET CUTTER 1" + "\r\n").getBytes(""));
                        } else {
                            writeDataImmediately(("SET CUTTER OFF" + "\r\n").getBytes(""));
                        }
                        writeDataImmediately((GAP).getBytes(""));
                        writeDataImmediately("".getBytes(""));
                        byte[] bytes;
                        if (compression) {
                            bytes = PDFUtils.drawTscPDFLib(mlist.get(j));
                            writeDataImmediately(bytes);
                        } else {
                            bytes = PDFUtils.drawTscPDF(mlist.get(j));
                            writeDataImmediately(bytes);
                        }
                        writeDataImmediately("".getBytes(""));
                    }
                    if (i == mBitmaps.length - 1) {
                        mlist.clear();
                        return true;
                    }
                }
            }
        }
        return success;
    }

    @Override
    public boolean writeBitmapToTsc(Bitmap bmp, int printWidth, boolean cut, boolean dpi200, boolean compression, int cutHeight) throws Exception {
        // A null bitmap is rejected before any resizing or writing.
        if (bmp == null) {
            throw new Exception("Bitmap cannot be empty");
        }

        if (TextUtils.isEmpty(String.valueOf(printWidth))) {
            throw new Exception("printWidth cannot be empty");
        }

        if (TextUtils.isEmpty(String.valueOf(cutHeight))) {
            throw new Exception("cutHeight cannot be empty");
        }

        boolean success = false;
        if (null != bmp) {
            // Rounds printWidth up to a multiple of 8 (570 becomes 576) and scales the height to
            // keep the aspect ratio. A 1000x500 bitmap becomes 576x288, since 500*576/1000 is 288
            // after integer division.
            int w = ((printWidth + 7) / 8) * 8;
            int h = bmp.getHeight() * w / bmp.getWidth();
            Log.d("BMP", "bmp.getWidth() " + bmp.getWidth());
            Bitmap rszBitmap = GpUtils.resizeImage(bmp, w, h);
            //cutHeight 0 (the default) prints the image uncut
            List<Bitmap> mlist = ImageCrop(rszBitmap, cutHeight > 0 ? cutHeight : rszBitmap.getHeight());
            // Unlike writePDFToTsc, GAP is written before the cutter setting here; only the last
            // strip enables the cutter.
            for (int j = 0; j < mlist.size(); j++) {
                writeDataImmediately(("\r\nSIZE " + mlist.get(j).getWidth() / (dpi200 ? 8 : 12) + "" + mlist.get(j).getHeight() / (dpi200 ? 8 : 12) + "").getBytes(""));
                String GAP = "GAP 0 mm,0 mm\r\n";
                writeDataImmediately((GAP).getBytes(""));
                if (cut && j == mlist.size() - 1) {
                    writeDataImmediately(("SET CUTTER 1" + "\r\n").getBytes(""));
                } else {
                    writeDataImmediately(("SET CUTTER OFF" + "\r\n").getBytes(""));
                }
                writeDataImmediately("".getBytes(""));
                byte[] bytes;
                bytes = compression ? PDFUtils.drawTscPDFLib(mlist.get(j)) : PDFUtils.drawTscPDF(mlist.get(j));
                writeDataImmediately(bytes);
                writeDataImmediately("".getBytes(""));
                // ImageCrop returns at least one strip for a bitmap with rows, so the method
                // normally returns here; false is reached only when the strip list is empty.
                if (j == mlist.size() - 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Splits bitmap into full-width strips of photoheight rows from the top, plus one shorter
     * strip for any remainder. Example: with 250 rows and photoheight 100, last is 50, the loop
     * adds strips at y = 0 and 100 (i < 200), and a 50-row strip follows at y = 200. photoheight
     * must be nonzero, since 0 makes the % throw ArithmeticException.
     */
    public static List<Bitmap> ImageCrop(Bitmap bitmap, int photoheight) {
        List<Bitmap> list = new ArrayList<>();
        int last = bitmap.getHeight() % photoheight;
        for (int i = 0; i < bitmap.getHeight() - (bitmap.getHeight() % photoheight);
             i += photoheight) {
            list.add(cutBitmap(bitmap, i, photoheight));
        }
        if (last > 0) {
            list.add(cutBitmap(bitmap,
                    bitmap.getHeight() - (bitmap.getHeight() % photoheight),
                    bitmap.getHeight() % photoheight));
        }
        return list;
    }

    /**
     * Copies rows y to y + height - 1 at full width with no matrix and no filtering;
     * Bitmap.createBitmap throws IllegalArgumentException if that range runs past the bitmap. The
     * log line records only the source size.
     */
    public static Bitmap cutBitmap(Bitmap bitmap, int y, int height) {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        Log.e(String.valueOf(w), String.valueOf(h));
        return Bitmap.createBitmap(bitmap, 0, y, w, height, null, false);
    }

    /**
     * Returns a code decoded from the first reply byte, or -1 when mode is null or nothing arrives
     * within 2000 ms. The exchange is synchronized on this, so status queries run one at a time
     * and never overlap closePort, which holds the same monitor.
     */
    @Override
    public int getPrinterStatus(Command mode) throws IOException {
        if (null == mode) {
            return -1;
        }
        if (null == inputStream) {
            throw new IOException("Please connect Printer first...");
        }
        // Drops bytes left over from earlier traffic so the reply read below belongs to this
        // query.
        synchronized (lock) {
            if (byteArrayOutputStream.size() > 0)
                byteArrayOutputStream.reset();
        }
        synchronized (this) {
            byte[] readBuffer = null;
            switch (mode) {
                case ESC:
                    writeDataImmediately(new byte[]{});
                    break;
                case TSC:
                    writeDataImmediately(new byte[]{});
                    break;
                case CPCL:
                    writeDataImmediately(new byte[]{});
                    break;
            }
            long endTime = SystemClock.uptimeMillis() + 2000L;
            readBuffer = null;
            int readCount = 0;
            // Direct path, used only while IoReader does not exist (during openPort's probe). It
            // polls every 100 ms, sizes the array to what is available on the first poll, and
            // stops at the first read that returns bytes or at the deadline.
            if (null == ioReader) {
                while (true) {
                    if (inputStream.available() > 0) {
                        if (null == readBuffer) {
                            readBuffer = new byte[inputStream.available()];
                        }
                        readCount = inputStream.read(readBuffer);
                    }
                    if (readCount > 0) {
                        break;
                    }
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                    if (endTime <= SystemClock.uptimeMillis()) {
                        break;
                    }
                }
            } else {
                // Reader path: IoReader's notifyAll wakes the wait once bytes are appended, and
                // the 500 ms timeout keeps the deadline check running without a notify. Whatever
                // has accumulated by then is taken as the reply.
                synchronized (lock) {
                    while (byteArrayOutputStream.size() == 0) {
                        if (endTime <= SystemClock.uptimeMillis()) {
                            break;
                        }
                        try {
                            lock.wait(500);
                        } catch (InterruptedException e) {
                        }
                    }
                    if (null != byteArrayOutputStream && byteArrayOutputStream.size() > 0) {
                        readCount = byteArrayOutputStream.size();
                        readBuffer = byteArrayOutputStream.toByteArray();
                    }
                }
                if (null != readBuffer) {
                    LogUtils.e("model length" + readCount + "\thex:\t" + HexUtils.byte2HexStr(readBuffer));
                }
            }

            if (readCount > 0) {
                // Only readBuffer[0] is decoded, and the tests run in order, so the first match
                // wins. ESC: 0x12 gives 0; otherwise bit 0x20 gives -2, bit 0x04 gives -3 and bit
                // 0x40 gives -4. For example, 0x24 yields -2 because the 0x20 test comes before
                // the 0x04 test.
                switch (mode) {
                    case ESC:
                        if (readBuffer[0] == 0x12)
                            return 0;
                        if ((readBuffer[0] & 32) > 0) {
                            return -2;
                        }
                        if ((readBuffer[0] & 4) > 0) {
                            return -3;
                        }
                        if ((readBuffer[0] & 64) > 0) {
                            return -4;
                        }
                        break;
                    // TSC: 0x00 gives 0, then the masks are tested in the listed order. For
                    // example, 0x06 fails 0x20 and matches 0x04, giving -2, while 0x40 matches no
                    // mask and falls through to the final return as 64.
                    case TSC:
                        if (readBuffer[0] == 0x00) {
                            return 0;
                        }
                        if ((readBuffer[0] & 0x20) > 0) {
                            return 1;
                        }
                        if ((readBuffer[0] & 0x04) > 0) {
                            return -2;
                        }
                        if ((readBuffer[0] & 0x01) > 0) {
                            return -3;
                        }
                        if ((readBuffer[0] & 0x80) > 0) {
                            return -4;
                        }
                        if ((readBuffer[0] & 0x02) > 0) {
                            return -5;
                        }
                        if ((readBuffer[0] & 0x03) > 0) {
                            return -6;
                        }
                        if ((readBuffer[0] & 0x05) > 0) {
                            return -7;
                        }
                        if ((readBuffer[0] & 0x08) > 0) {
                            return -8;
                        }
                        if ((readBuffer[0] & 0x09) > 0) {
                            return -9;
                        }
                        if ((readBuffer[0] & 0x0a) > 0) {
                            return -10;
                        }
                        if ((readBuffer[0] & 0x0b) > 0) {
                            return -11;
                        }
                        if ((readBuffer[0] & 0x0c) > 0) {
                            return -12;
                        }
                        if ((readBuffer[0] & 0x0d) > 0) {
                            return -13;
                        }
                        if ((readBuffer[0] & 0x10) > 0) {
                            return -14;
                        }
                        break;
                    // CPCL: 0x00 gives 0 and bit 0x01 gives 1; beyond that, only the exact values
                    // 0x02, 0x04 and 0x06 map to -2, -3 and -4. For example, 0x03 gives 1 and 0x08
                    // falls through as 8.
                    case CPCL:
                        if (readBuffer[0] == 0x00) {
                            return 0;
                        }
                        if ((readBuffer[0] & 0x01) > 0) {
                            return 1;
                        }
                        if (readBuffer[0] == 0x02) {
                            return -2;
                        }
                        if (readBuffer[0] == 0x04) {
                            return -3;
                        }
                        if (readBuffer[0] == 0x06) {
                            return -4;
                        }
                        break;
                }
                // Unmatched bytes are returned unsigned, as 0 to 255, including bytes with the top
                // bit set that Java stores as negative.
                return readBuffer[0] & 0XFF;
            }
            return -1;
        }
    }

    /**
     * Uses the same reset, wait and 2000 ms deadline as getPrinterStatus but is not synchronized
     * on this. Returns 1 to 5 from the first reply byte, or -1 for any other byte or for no reply.
     */
    @Override
    public int getPower() throws IOException {
        if (null == inputStream) {
            throw new IOException("Please connect Printer first...");
        }
        synchronized (lock) {
            if (byteArrayOutputStream.size() > 0)
                byteArrayOutputStream.reset();
        }
        byte[] readBuffer = null;
        writeDataImmediately(new byte[]{});
        long endTime = SystemClock.uptimeMillis() + 2000L;
        readBuffer = null;
        int readCount = 0;
        if (null == ioReader) {
            while (true) {
                if (inputStream.available() > 0) {
                    if (null == readBuffer) {
                        readBuffer = new byte[inputStream.available()];
                    }
                    readCount = inputStream.read(readBuffer);
                }
                if (readCount > 0) {
                    break;
                }
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
                if (endTime <= SystemClock.uptimeMillis()) {
                    break;
                }
            }
        } else {
            synchronized (lock) {
                while (byteArrayOutputStream.size() == 0) {
                    if (endTime <= SystemClock.uptimeMillis()) {
                        break;
                    }
                    try {
                        lock.wait(500);
                    } catch (InterruptedException e) {
                    }
                }
                if (null != byteArrayOutputStream && byteArrayOutputStream.size() > 0) {
                    readCount = byteArrayOutputStream.size();
                    readBuffer = byteArrayOutputStream.toByteArray();
                }
            }
            if (null != readBuffer) {
                LogUtils.e("model length" + readCount + "\thex:\t" + HexUtils.byte2HexStr(readBuffer));
            }
        }
        if (readCount > 0) {
            // the printer answers with an ASCII digit '1'..'5'
            if (readBuffer[0] == 0x31)
                return 1;
            if (readBuffer[0] == 0x32)
                return 2;
            if (readBuffer[0] == 0x33)
                return 3;
            if (readBuffer[0] == 0x34)
                return 4;
            if (readBuffer[0] == 0x35)
                return 5;
        }
        return -1;
    }

    /**
     * Collects the reply as text and, unlike the status queries, always waits the full 2000 ms so
     * a reply arriving in pieces is gathered. On the direct path it appends each read into
     * byteArrayOutputStream itself, while on the reader path IoReader fills it. Returns "" for a
     * null command, null if nothing arrived, otherwise the bytes decoded with the platform default
     * charset.
     */
    @Override
    public String getPrinterModel(Command command) throws IOException {
        if (null == command) {
            return "";
        }
        synchronized (lock) {
            if (byteArrayOutputStream.size() > 0)
                byteArrayOutputStream.reset();
        }
        byte[] readBuffer = null;
        switch (command) {
            case ESC:
                writeDataImmediately(new byte[]{});
                break;
            case TSC:
                writeDataImmediately(new byte[]{});
                break;
            case CPCL:
                writeDataImmediately(new byte[]{});
                break;
        }
        long endTime = SystemClock.uptimeMillis() + 2000L;
        readBuffer = null;
        if (null == ioReader) {
            while (true) {
                if (inputStream.available() > 0) {
                    if (null == readBuffer) {
                        readBuffer = new byte[inputStream.available()];
                    }
                    // Only the count that read returns is appended; readBuffer keeps the size of
                    // the first available count, so a larger later burst is taken over several
                    // polls.
                    byteArrayOutputStream.write(readBuffer, 0, inputStream.read(readBuffer));
                }
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException ignored) {
                }
                if (endTime <= SystemClock.uptimeMillis()) {
                    break;
                }
            }
        } else {
            synchronized (lock) {
                // Waits until the deadline regardless of notifies, because a notify may mean only
                // part of the reply has arrived.
                while (endTime > SystemClock.uptimeMillis()) {
                    try {
                        lock.wait(500);
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
        if (null != byteArrayOutputStream && byteArrayOutputStream.size() > 0) {
            LogUtils.e("model length" + byteArrayOutputStream.size());
            String model = byteArrayOutputStream.toString();
            return model;
        }
        return null;
    }

    /**
     * Writes a READ_INFO ID text command and returns the raw reply bytes unparsed, or null when
     * nothing arrives within 2000 ms.
     */
    @Override
    public byte[] getKey() throws IOException {
        if (null == inputStream) {
            throw new IOException("Please connect Printer first...");
        }
        synchronized (this.lock) {
            if (byteArrayOutputStream.size() > 0)
                byteArrayOutputStream.reset();
        }
        writeDataImmediately("READ_INFO ID\r\n".getBytes(""));
        long endTime = SystemClock.uptimeMillis() + 2000L;
        byte[] readBuffer = null;
        int readCount = 0;
        if (null == ioReader) {
            while (true) {
                if (inputStream.available() > 0) {
                    if (null == readBuffer) {
                        readBuffer = new byte[inputStream.available()];
                    }
                    readCount = inputStream.read(readBuffer);
                }
                if (readCount > 0) {
                    break;
                }
                try {
                    Thread.sleep(100L);
                } catch (InterruptedException e) {
                }
                if (endTime <= SystemClock.uptimeMillis()) {
                    break;
                }
            }
        } else {
            synchronized (lock) {
                while (byteArrayOutputStream.size() == 0) {
                    if (endTime <= SystemClock.uptimeMillis()) {
                        break;
                    }
                    try {
                        lock.wait(500);
                    } catch (InterruptedException e) {
                    }
                }
                if (null != byteArrayOutputStream && byteArrayOutputStream.size() > 0) {
                    readCount = byteArrayOutputStream.size();
                    readBuffer = byteArrayOutputStream.toByteArray();
                }
            }
            if (null != readBuffer) {
                LogUtils.e("model length" + readCount + "\thex:\t" + HexUtils.byte2HexStr(readBuffer));
                return readBuffer;
            }
        }
        return readBuffer;
    }

    @Override
    public Command getCommand() {
        return command;
    }

    @Override
    public boolean getConnectStatus() {
        return isConn;
    }

    @Override
    public PrinterDevices getPrinterDevices() {
        return mPrinterDevices;
    }

    /**
     * Replaces the command used by later calls without updating PrinterDevices, unlike
     * setSuccessListen.
     */
    @Override
    public void setCommand(Command cmd) {
        command = cmd;
    }

    /**
     * Reads only when bytes are already available, so it returns 0 instead of blocking, otherwise
     * the count from one read into the caller's buffer. The log dumps the whole buffer, including
     * bytes past len. A missing socket throws a bare IOException; a read failure marks the link
     * down, posts onDisconnect and rethrows.
     */
    @Override
    public int readData(byte[] buffer) throws IOException {
        if (null == mSocket || null == inputStream) {
            throw new IOException();
        }
        int len = 0;
        try {
            if (inputStream.available() > 0) {
                len = inputStream.read(buffer);
            }
            LogUtils.e(TAG, "printer data return : \t" + SDKUtils.bytesToHexString(buffer));
            return len;
        } catch (IOException e) {
            Log.e(TAG, "Device connection device is lost");
            isConn = false;
            if (null != callbackListener) {
                UIThreadManager.onUIThread(new Runnable() {
                    @Override
                    public void run() {
                        callbackListener.onDisconnect();
                    }
                });
            }
            throw e;
        }
    }

    /**
     * Synchronized on this, the monitor getPrinterStatus holds, so it waits for a running status
     * query. It clears state first, stops both threads, then closes the streams and socket; the
     * first IOException ends the sequence and returns false. callbackListener is kept, so
     * IoReader's read failing on the closed socket still posts onDisconnect.
     */
    @Override
    synchronized public boolean closePort() {
        try {
            mPrinterDevices = null;
            isConn = false;
            command = null;
            if (null != pingReader) {
                // cancel stops the loop at its next check, and interrupt cuts short PingReader's 1
                // s sleep.
                pingReader.cancel();
                pingReader.interrupt();
                pingReader = null;
            }
            if (null != ioReader) {
                // cancel alone cannot end a blocked read; the thread exits when the streams below
                // are closed.
                ioReader.cancel();
                ioReader.interrupt();
                ioReader = null;
            }
            if (null != outputStream) {
                outputStream.flush();
                outputStream.close();
            }
            if (null != inputStream) {
                inputStream.close();
            }
            if (null != byteArrayOutputStream) {
                byteArrayOutputStream.close();
            }
            if (null != mSocket) {
                mSocket.close();
                mSocket = null;
            }
        } catch (IOException e) {
            Log.e(TAG, "Close port error!", e);
            return false;
        }
        return true;
    }

    /**
     * Liveness watchdog: about once a second it runs the system ping against mIp, and output
     * containing "100%" or no output at all counts as a lost link. As an inner class it writes the
     * outer isConn and reads callbackListener directly.
     */
    class PingReader extends Thread {
        private boolean isRun = true;
        Process process;

        public PingReader() {
        }

        public void cancel() {
            isRun = false;
        }

        @Override
        public void run() {
            // Any exception other than the IOException caught per round ends the thread silently.
            try {
                while (isRun) {
                    try {
                        // An interrupt only shortens the sleep; one more ping round still runs
                        // before isRun is checked again.
                        sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    try {
                        String pingCommand = "ping -c 2 -w 2 " + mIp;//其中 -c 2为发送的次数，-w 2表示等待响应的时间
                        process = Runtime.getRuntime().exec(pingCommand);
                        InputStream input = process.getInputStream();
                        BufferedReader in = new BufferedReader(new InputStreamReader(input));
                        StringBuffer output = new StringBuffer();
                        String line = "";
                        // Reads until the process closes its output, so each round lasts as long
                        // as ping runs.
                        while ((line = in.readLine()) != null) {
                            output.append(line);
                        }
                        input.close();
                        in.close();
                        // A lost link clears isConn. The thread cancels itself and posts
                        // onDisconnect only when a listener is set, and without one it keeps
                        // pinging.
                        if (output.toString().indexOf("100%") != -1 || (output.toString().equals(""))) {
                            isConn = false;
                            if (null != callbackListener) {
                                if (null != pingReader) {
                                    pingReader.cancel();
                                }
                                UIThreadManager.onUIThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        LogUtils.e("onDisconnect...");
                                        callbackListener.onDisconnect();
                                    }
                                });
                            }
                        } else {
                            LogUtils.e("connecting...");
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        // The ping process is destroyed after every round, whether it succeeded or
                        // not.
                        process.destroy();
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Sole reader of the socket input once started: copies each chunk into byteArrayOutputStream
     * for the query methods and forwards it to onReceive. It runs until cancelled or until any
     * exception, which clears isConn and posts onDisconnect.
     */
    class IoReader extends Thread {

        private boolean isRun = true;

        public IoReader() {
        }

        public void cancel() {
            isRun = false;
        }

        @Override
        public void run() {
            try {
                while (isRun) {
                    LogUtils.e(TAG, "");
                    // Blocks until bytes arrive. -1 means the printer closed the stream, and it is
                    // turned into an exception so the catch block below reports the disconnect.
                    len = inputStream.read(buffer);
                    LogUtils.e(TAG, "len..." + len);
                    if (len < 0) {
                        throw new IOException("Printer closed the connection");
                    }
                    if (len > 0) {
                        synchronized (lock) {
                            // A copy is taken because buffer is overwritten by the next read while
                            // the UI-thread callback may still be pending.
                            final byte[] receive = SDKUtils.subBytes(buffer, 0, len);
                            byteArrayOutputStream.write(receive);
                            // Wakes any query waiting on lock; the waiters see the data only after
                            // this block releases the lock.
                            lock.notifyAll();
                            Thread.sleep(10);
                            UIThreadManager.onUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (null != callbackListener) {
                                        callbackListener.onReceive(receive);
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                isConn = false;
                if (null != callbackListener) {
                    UIThreadManager.onUIThread(new Runnable() {
                        @Override
                        public void run() {
                            LogUtils.e(TAG, "");
                            callbackListener.onDisconnect();
                        }
                    });
                }
            }

        }
    }
}
