/*
 * Manages a Bluetooth RFCOMM link to a printer and the requests sent over it. openPort looks up
 * the device by the stored MAC address, opens a secure or insecure socket, then either uses the
 * configured command language or tries ESC, CPCL and TSC in turn with a status query. After that
 * it starts an IoReader thread, which reads the input stream continuously into a shared
 * ByteArrayOutputStream guarded by lock, wakes any waiters and forwards each chunk to the
 * listener. The query methods clear that buffer, send a request and wait on lock for the reply, or
 * poll the stream directly while no reader is running. The print helpers turn PDFs or bitmaps into
 * ESC or TSC data, slicing tall images into strips, and all listener callbacks are posted to the
 * UI thread.
 */
package com.gprinter.io;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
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

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.Vector;

/**
 * Bluetooth connection
 */
public class BluetoothPort extends PortManager {
    private static final String TAG = BluetoothPort.class.getSimpleName();

    /**
     * Bluetooth connection UUID
     */
    private static final UUID SERIAL_PORT_SERVICE_CLASS_UUID = UUID.fromString("");

    /**
     * Obtained in openPort and dropped again in closePort.
     */
    private BluetoothAdapter mAdapter = null;
    /**
     * A non-null socket is the precondition that writeDataImmediately and readData check before
     * touching the streams.
     */
    private BluetoothSocket mSocket;
    private BluetoothDevice device;
    /**
     * Written both by readData and by the IoReader thread, so its value is only meaningful right
     * after the call that set it.
     */
    private int len = -1;
    private List<CallbackListener> callbackListenerList = new ArrayList<CallbackListener>();
    /**
     * Receives the connection and data events, each posted through UIThreadManager; when it is
     * null the command probe in openPort is skipped.
     */
    private CallbackListener callbackListener;
    /**
     * Null means the command language is unknown, and openPort will probe for it. It is set by
     * setSuccessListen or setCommand and cleared by closePort.
     */
    private Command command = null;
    /**
     * Chunk buffer for IoReader, so each pass of the reader delivers at most 128 bytes. It is
     * reused, which is why each chunk is copied before it is stored.
     */
    private byte[] buffer = new byte[128];
    /**
     * Becomes true after a successful connect. It becomes false on a write failure, a readData
     * failure, a reader exception or closePort.
     */
    private boolean isConn = false;
    private String macAddress;
    /**
     * Chooses between the secure and the insecure RFCOMM socket in openPort.
     */
    private boolean isSafety = false;

    /**
     * Null until openPort has finished probing. Its presence decides whether the queries wait on
     * the shared buffer or read the input stream themselves.
     */
    private IoReader reader = null;


    /**
     * Guards byteArrayOutputStream. It is also the monitor the queries wait on and the one
     * IoReader notifies after each append.
     */
    private final Object lock = new Object();
    private PrinterDevices mPrinterDevices = null;

    /**
     * Copies the connection settings out of printerDevices. The same object is kept, because
     * openPort writes the remote name and the detected command back into it.
     */
    public BluetoothPort(PrinterDevices printerDevices) {
        if (printerDevices != null) {
            mPrinterDevices = printerDevices;
            this.macAddress = printerDevices.getMacAddress();
            this.callbackListener = printerDevices.getCallbackListener();
            this.command = printerDevices.getCommand();
            this.isSafety = printerDevices.isSafety();
        }
    }

    /**
     * Shared reply buffer. IoReader appends to it, each query resets it before sending a request,
     * and the query reads it once a reply arrives or its deadline passes.
     */
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();

    /**
     * Determine if the connection is available
     *
     * @return
     */
    @Override
    public boolean getConnectStatus() {
        // Returns the stored flag only; nothing here checks the link again, so it changes only on
        // connect, on an I/O failure or on close.
        return isConn;
    }

    /**
     * Add Listener
     *
     * @param listener
     */
    public void addCallBackListener(CallbackListener listener) {
        callbackListenerList.add(listener);
    }

    /**
     * Remove listener
     *
     * @param listener
     */
    public void removeCallBackListener(CallbackListener listener) {
        callbackListenerList.remove(listener);
    }

    /**
     * Returns true only after the socket is connected, the command language is known (or no
     * listener exists to probe with) and the reader thread is running. An invalid address, an I/O
     * failure or a failed probe returns false and posts onFailure. Bluetooth being off returns
     * false with no callback, and a device without Bluetooth throws.
     */
    @Override
    public boolean openPort() {
        LogUtils.e(TAG, "try to open connect printer");
        mAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mAdapter == null) {
            throw new RuntimeException("The device does not support Bluetooth！");
        }
        // Cancel discovery
        if (mAdapter != null && mAdapter.isDiscovering()) {
            // Discovery is cancelled first because an ongoing scan slows down RFCOMM connection
            // attempts.
            mAdapter.cancelDiscovery();
        }

        // Whether bluetooth is open
        if (mAdapter != null && mAdapter.isEnabled()) {

            try {
                // onConnecting is posted before the address is checked, so a listener sees it even
                // when the address then proves invalid.
                if (callbackListener != null) {
                    UIThreadManager.onUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackListener.onConnecting();
                        }
                    });
                }
                // Check whether the bluetooth address is valid
                if (BluetoothAdapter.checkBluetoothAddress(macAddress)) {
                    // Get the device object of the Bluetooth address
                    device = mAdapter.getRemoteDevice(macAddress);
                    // The remote name is stored in the shared PrinterDevices object, so the caller
                    // receives it with onSuccess.
                    mPrinterDevices.setBlueName(device.getName());
                    if (isSafety) {
                        // Create socket
                        mSocket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_SERVICE_CLASS_UUID);
                    }
                    else {
                        mSocket = device.createInsecureRfcommSocketToServiceRecord(SERIAL_PORT_SERVICE_CLASS_UUID);
                    }
                    // Connect to Bluetooth device through socket
                    mSocket.connect();
                    // Get data receive and transmit
                    inputStream = mSocket.getInputStream();
                    outputStream = mSocket.getOutputStream();
                    // The port is marked as connected before the probe; if the probe fails,
                    // closePort below resets the flag.
                    isConn = true;
                    // The probe needs a listener to report to; without one, a null command stays
                    // null and the port still opens.
                    if (callbackListener != null) {
                        if (command == null) {
                            UIThreadManager.onUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    callbackListener.onCheckCommand();
                                }
                            });
                            // Detecting printer Commands
                            checkPrinterCommand();
                            // No command set answered: the failure has been reported, close the port
                            if (command == null) {
                                closePort();
                                return false;
                            }
                        } else {
                            setSuccessListen(command);
                        }
                    }
                    // The reader starts only after the probe, so the probe's status queries take
                    // the reader == null branch and read the input stream directly instead of
                    // waiting on lock.
                    reader = new IoReader();
                    reader.start();
                    return true;
                } else {
                    new RuntimeException("Bluetooth address is invalid");
                    // An address that fails the format check is reported as a failure without any
                    // socket being created.
                    setFailureListen();
                    return false;
                }
            } catch (IOException e) {
                // Covers failures in socket creation, in connect and in the probe's writes and
                // reads. The port is closed before onFailure is posted, which also clears
                // mPrinterDevices.
                closePort();
                setFailureListen();
                return false;
            }
        } else {
            // Bluetooth is off: false is returned without calling onFailure.
            LogUtils.e(TAG, "Bluetooth is not turned on...");
            return false;
        }
    }

    /**
     * Tries ESC, then CPCL, then TSC, and takes the first language that gets any reply.
     * getPrinterStatus returns -1 only when no byte arrives within its 2 s window, so even an
     * error status counts as a match. If none answers, the probe takes about 6 s before onFailure
     * is posted and command stays null.
     */
    private void checkPrinterCommand() throws IOException {

        if (getPrinterStatus(Command.ESC) == -1) {
            if (getPrinterStatus(Command.CPCL) == -1) {
                if (getPrinterStatus(Command.TSC) == -1) {
                    setFailureListen();
                } else
                    setSuccessListen(Command.TSC);
            } else {
                setSuccessListen(Command.CPCL);
            }
        } else {
            setSuccessListen(Command.ESC);
        }
    }

    /**
     * Stores the detected or configured command both in this port and in the shared PrinterDevices
     * object, then posts onSuccess with that object.
     */
    private void setSuccessListen(Command command) {
        this.command = command;
        mPrinterDevices.setCommand(command);
        if (callbackListener != null) {
            UIThreadManager.onUIThread(new Runnable() {
                @Override
                public void run() {
                    callbackListener.onSuccess(mPrinterDevices);
                }
            });
        }
    }

    private void setFailureListen() {
        if (callbackListener != null) {
            UIThreadManager.onUIThread(new Runnable() {
                @Override
                public void run() {
                    callbackListener.onFailure();
                }
            });
        }
    }

    /**
     * Write data directly to the printer
     *
     * @param bytes
     * @return
     * @throws IOException
     */
    @Override
    public boolean writeDataImmediately(final byte[] bytes) throws IOException {
        // Returns false without writing when the socket, the stream or the data is null. On an
        // IOException the port is marked as disconnected, onDisconnect is posted and the exception
        // is rethrown to the caller. An empty array writes nothing but still flushes.
        if (mSocket != null && outputStream != null && bytes != null) {
            try {
                outputStream.write(bytes, 0, bytes.length);
                outputStream.flush();
                return true;
            } catch (IOException e) {
                Log.e(TAG, "Exception occur while sending data immediately: ", e);
                isConn = false;
                if (callbackListener != null) {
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
        return false;
    }

    @Override
    public PrinterDevices getPrinterDevices() {
        return mPrinterDevices;
    }

    /**
     * Send the data held in a vector, then clear the vector
     *
     * @param vectorData
     * @return
     * @throws IOException
     */
    @Override
    public boolean writeDataImmediately(Vector<java.lang.Byte> vectorData) throws IOException {
        // Same guards and failure handling as the array version. The finally block empties the
        // vector after both success and failure, but a null socket or stream leaves the vector
        // untouched.
        if (mSocket != null && outputStream != null && vectorData != null) {
            try {
                // The vector is converted twice, once for the hex log and once for the write.
                Log.e(TAG, "send\r\n" + vectorData.size() + "\t" + SDKUtils.bytesToHexString(SDKUtils.convertVectorByteToBytes(vectorData)));

                outputStream.write(SDKUtils.convertVectorByteToBytes(vectorData), 0, vectorData.size());
                outputStream.flush();
                return true;

            } catch (IOException e) {
                Log.e(TAG, "Exception occur while sending data to printer: ", e);
                isConn = false;
                if (callbackListener != null) {
                    UIThreadManager.onUIThread(new Runnable() {
                        @Override
                        public void run() {
                            callbackListener.onDisconnect();
                        }
                    });
                }
                throw e;
            } finally {
                vectorData.clear();
            }
        }
        return false;

    }


    /**
     * Query printer status
     *
     * @return -1 is not connected
     */
    @Override
    public int getPrinterStatus(Command cm) throws IOException {
        // The result is -1 for a null command or when nothing arrives within 2 s. Otherwise it is
        // a mapped status code, or the raw first reply byte when no rule matches.
        int readCount = -1;
        if (cm == null) {
            return readCount;
        }
        // Stale bytes from earlier replies or unsolicited data are cleared under lock. This
        // happens before the request is sent, so a fast reply is not thrown away.
        synchronized(lock) {
            if(byteArrayOutputStream.size() > 0){
                byteArrayOutputStream.reset();
            }
        }

        // Sends the status request for the given command language; any other value sends nothing
        // and only waits.
        switch (cm) {
            case ESC:
                writeDataImmediately(new byte[]{});
                break;
            case TSC:
                writeDataImmediately(new byte[]{});
                break;
            case CPCL:
                writeDataImmediately(new byte[]{});
                break;
            default:
                break;
        }

        // The 2000 ms deadline uses uptimeMillis, which is not affected by changes to the wall
        // clock.
        long end = SystemClock.uptimeMillis() + 2000;
        byte[] bytes = null;
        // Without a reader (during the openPort probe) the stream is polled every 100 ms, and the
        // loop stops at the first positive read. The array is sized by the first available count
        // and then reused, so later reads are limited to that size.
        if(reader == null)
        {
            do {
                if (inputStream.available() > 0) {
                    if(bytes == null)
                    bytes = new byte[inputStream.available()];
                    readCount = inputStream.read(bytes);
                }

                if (readCount > 0) {
                    break;
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {

                }
            } while (end > SystemClock.uptimeMillis());
        } else{
            // With a reader, this waits in 500 ms slices until IoReader appends something and
            // calls notifyAll, or until the deadline passes. It returns as soon as any byte is
            // buffered; only the first byte is used.
            synchronized(lock) {
                while (byteArrayOutputStream.size() == 0 && end > SystemClock.uptimeMillis()) {
                    try {
                        lock.wait(500);
                    } catch (InterruptedException e) {

                    }
                }
                if (byteArrayOutputStream != null && byteArrayOutputStream.size() > 0) {
                    readCount = byteArrayOutputStream.size();
                    bytes = byteArrayOutputStream.toByteArray();
                }
            }
            if (bytes!=null) {
                LogUtils.e("model length" + readCount + "\thex:\t" + HexUtils.byte2HexStr(bytes));
            }
        }

        // Only bytes[0] is decoded, and within each language the first rule that matches decides
        // the result.
        if (readCount > 0) {
            // Map the first returned byte to a status code; unmatched bytes are returned as is
            int status = -1;
            switch (cm) {
                case ESC:
                    // ESC: an exact 0x12 means 0. Otherwise bits 0x20, 0x04 and 0x40 are tested in
                    // that order; for example, 0x24 has 0x20 set and gives -2 before 0x04 is
                    // looked at.
                    if (bytes[0] == 0x12) {
                        status = 0;
                    } else if((bytes[0] & 0x20) > 0) {
                        status = -2;
                    }else if((bytes[0] & 0x04) > 0) {
                        status = -3;
                    }else if((bytes[0] & 0x40) > 0) {
                        status = -4;
                    }
                    break;
                case TSC:
                    // TSC: 0x00 means 0, and then single bits or masks are tested in the listed
                    // order. For example, 0x21 matches 0x20 and gives 1, while 0x05 matches 0x04
                    // first and gives -2.
                    if (bytes[0] == 0x00 ){
                        status = 0;
                    } else if((bytes[0]&0x20) > 0){
                        status = 1;
                    } else if((bytes[0]&0x04) > 0){
                        status = -2;
                    } else if((bytes[0]&0x01) > 0){
                        status = -3;
                    } else if((bytes[0]&0x80) > 0){
                        status = -4;
                    } else if((bytes[0]&0x02) > 0){
                        status = -5;
                    } else if((bytes[0]&0x03) > 0){
                        status = -6;
                    } else if((bytes[0]&0x05) > 0){
                        status = -7;
                    } else if((bytes[0]&0x08) > 0){
                        status = -8;
                    } else if((bytes[0]&0x09) > 0){
                        status = -9;
                    } else if((bytes[0]&0x0a) > 0){
                        status = -10;
                    } else if((bytes[0]&0x0b) > 0){
                        status = -11;
                    } else if((bytes[0]&0x0c) > 0){
                        status = -12;
                    } else if((bytes[0]&0x0d) > 0){
                        status = -13;
                    } else if((bytes[0]&0x10) > 0){
                        status = -14;
                    }
                    break;
                case CPCL:
                    // CPCL: the 0x01 bit is tested before the exact values 0x02, 0x04 and 0x06, so
                    // 0x03 gives 1, while 0x02 alone gives -2.
                    if(bytes[0] == 0x00){
                        status = 0;
                    } else if((bytes[0] & 0x01) > 0){
                        status = 1;
                    } else if(bytes[0] == 0x02){
                        status = -2;
                    } else if(bytes[0] == 0x04){
                        status = -3;
                    } else if(bytes[0] == 0x06){
                        status = -4;
                    }
                    break;
                default:
                    break;
            }
            if (status == -1) {
                // With no match the first byte is returned as an unsigned value; for example, 0xC1
                // gives 193 instead of -63.
                status = bytes[0] & 0xFF;
            }
            return status;
        } else {
            return -1;
        }

    }

    /**
     * Sends an ID read request and waits up to 3 s. It returns the raw reply bytes, or null when
     * nothing arrives. In polling mode only the first chunk read is returned; with a reader,
     * everything buffered when the wait ends is returned.
     */
    @Override
    public byte[] getKey() throws IOException {

        synchronized(lock){
            if(byteArrayOutputStream.size() > 0){
                byteArrayOutputStream.reset();
            }
        }
        writeDataImmediately("READ_INFO ID\r\n".getBytes(""));

        // This query has a longer deadline than the 2 s status queries.
        long end = SystemClock.uptimeMillis() + 3000;
        int readCount = 0;
        byte[] bytes = null;
        if(reader == null){
            do {
                if (inputStream.available() > 0) {
                    bytes = new byte[inputStream.available()];
                    readCount = inputStream.read(bytes);
                }
                if (readCount > 0) {
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            } while (end > SystemClock.uptimeMillis());
        }else{
            synchronized(lock) {
                while (byteArrayOutputStream.size() == 0 && end > SystemClock.uptimeMillis()) {
                    try {
                        lock.wait(500);
                    } catch (InterruptedException e) {

                    }
                }
                if (byteArrayOutputStream != null && byteArrayOutputStream.size() > 0) {
                    return byteArrayOutputStream.toByteArray();
                }
            }
        }
        return bytes;
    }

    @Override
    public int getPower() throws IOException {
        // Sends the battery request and waits up to 2 s for a reply. An ASCII digit '1' to '5'
        // maps to 1 to 5, for example 0x33 gives 3. Any other first byte is returned as its
        // unsigned value (0x07 gives 7), and no reply gives -1.
        synchronized(lock){
            if(byteArrayOutputStream!=null&&byteArrayOutputStream.size() > 0){
                byteArrayOutputStream.reset();
            }
        }
        writeDataImmediately(new byte[]{});
        long end = SystemClock.uptimeMillis() + 2000;
        byte[] bytes = null;

        if (reader == null) {
            do {
                if (inputStream.available() > 0) {
                    if (bytes == null)
                        bytes = new byte[inputStream.available()];
                    inputStream.read(bytes);
                }
                // The loop stops as soon as an array was allocated, that is after the first read,
                // whatever that read returned.
                if (bytes!=null&& bytes.length > 0) {
                    break;
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {

                }
            } while (end > SystemClock.uptimeMillis());
        } else {
            synchronized(lock) {
                while (byteArrayOutputStream.size() == 0 && end > SystemClock.uptimeMillis()) {
                    try {
                        lock.wait(500);
                    } catch (InterruptedException e) {

                    }
                }
                if (byteArrayOutputStream != null && byteArrayOutputStream.size() > 0) {
                    bytes = byteArrayOutputStream.toByteArray();
                }
            }

        }
        if (bytes!=null&&bytes.length > 0) {
            if(bytes[0] == '1')
                return 1;
            else if(bytes[0] == '2')
                return 2;
            else if(bytes[0] == '3')
                return 3;
            else if(bytes[0] == '4')
                return 4;
            else if(bytes[0] == '5')
                return 5;
            else
                return bytes[0] & 0xff;
        }
        return -1;
    }

    /**
     * Unlike the other queries, this one always waits the full 2 s in both branches. That way a
     * model string sent in several chunks is collected in full. The result is "" for a null
     * command, null when nothing arrived, and otherwise the buffered bytes decoded with the
     * platform default charset.
     */
    @Override
    public String getPrinterModel(Command cm) throws IOException {
        String model = "";

        if (cm == null) {
            return model;
        }
        synchronized(lock){
            if(byteArrayOutputStream!=null&&byteArrayOutputStream.size() > 0){
                byteArrayOutputStream.reset();
            }
        }

        switch (cm) {
            case ESC:
                writeDataImmediately(new byte[]{});
                break;
            case TSC:
                writeDataImmediately(new byte[]{});
                break;
            case CPCL:
                writeDataImmediately(new byte[]{});
                break;
            default:
                break;
        }
        long end = SystemClock.uptimeMillis() + 2000;
        byte[] bytes = null;
        if (reader == null) {
            do {
                if (inputStream.available() > 0) {
                    if (bytes == null)
                        bytes = new byte[inputStream.available()];
                    // In polling mode the chunks are gathered in the same shared buffer that the
                    // reader would fill, so the decoding below serves both branches.
                    byteArrayOutputStream.write(bytes, 0, inputStream.read(bytes));
                }

                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {

                }
            } while (end > SystemClock.uptimeMillis());
        } else {
            synchronized(lock) {
                // The loop has no early exit on data; it ends only at the deadline.
                while (end > SystemClock.uptimeMillis()) {
                    try {
                        lock.wait(500);
                    } catch (InterruptedException e) {

                    }
                }
            }
        }
        if ( byteArrayOutputStream!=null&& byteArrayOutputStream.size() > 0) {

            LogUtils.e("model length" + byteArrayOutputStream.size());
            model = byteArrayOutputStream.toString();
        } else {
            return null;
        }
        return model;
    }

    @Override
    public void setCommand(Command command) {
        // Only the local field changes here; PrinterDevices keeps its old command, unlike with
        // setSuccessListen.
        this.command = command;
    }

    @Override
    public Command getCommand() {
        return this.command;
    }
    /**
     * 读取图片的某一部分，并变成新的图片
     *
     * @param bmp
     *            ：源图片
     * @param index
     *            ：截取的起始纵坐标
     * @param t
     *            ：截取的高度
     * @return
     */

    public static Bitmap cutBitmap(Bitmap bmp, int index, int t) {
        // 对原始图片的操作
        int width = bmp.getWidth(); // 原始图片宽度
        int height = bmp.getHeight();

        Log.e(String.valueOf(width), String.valueOf(height));
        // 定义要截取画面的区域
        Bitmap bitmap = Bitmap.createBitmap(bmp, 0, index // 截取的开始位置
                , width, t // 截取的高度
                , null, false);
        // The strip has the full source width and t rows starting at row index.
        // Bitmap.createBitmap rejects a range that runs past the bottom edge, so callers must keep
        // index + t within the height, as ImageCrop does.
        return bitmap;
    }

    /**
     * Print PDF file by ESC instruction
     *
     * @param pdf
     * PDF file
     * @param mPagewidth
     * paper width
     * @throws Exception
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean writePDFToEsc(File pdf, int mPagewidth)
            throws Exception {
        // Each page is rendered at the given paper width and sent as ESC raster data. A final
        // write follows after the pages.
        Bitmap[] bitmaps = PDFUtils.PDFToBitmap(pdf, mPagewidth);
        if (bitmaps == null)
            return false;
        // Stays false when the PDF yields no pages, because the loop body never runs; write errors
        // escape as exceptions rather than returning false.
        boolean success = false;

        for (int i = 0; i < bitmaps.length; i++) {

            writeDataImmediately(PDFUtils.drawEscPDF(bitmaps[i]));

            if (i == bitmaps.length-1){
                success = true;
            }
        }
        writeDataImmediately(new byte[]{});
        return success;
    }

    /**
     * Print PDF by TSC instruction
     *
     * @param file
     *            PDF file
     * @param pageWidth
     *            Paper width
     * @param mGap
     *            Label gap
     * @param isCut
     *            Cut after the last label or not
     * @param dpi200
     *            true for 200DPI (8 dots per mm), false for 300DPI (12 dots per mm)
     * @param compression
     *            use compressed bitmap data or not
     * @param cutHeight
     *            height of each cut segment
     *
     * @exception "File cannot be empty"
     *            "printWidth cannot be empty"
     *            "gap cannot be empty"
     *            "cutHeight cannot be empty"
     */

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean writePDFToTsc(File file, int pageWidth, int mGap,
                                 boolean isCut, boolean dpi200, boolean compression,
                                 int cutHeight) throws Exception {

        if (file == null) {
            throw new Exception("File cannot be empty");
        }

        if (TextUtils.isEmpty(String.valueOf(pageWidth))) {
            throw new Exception("printWidth cannot be empty");
        }

        if (TextUtils.isEmpty(String.valueOf(mGap))) {
            throw new Exception("gap cannot be empty");
        }

        if (TextUtils.isEmpty(String.valueOf(cutHeight))) {
            throw new Exception("cutHeight cannot be empty");
        }

        // A null result from rendering returns false before anything is sent to the printer.
        Bitmap[] bitmaps = PDFUtils.PDFToBitmap(file, pageWidth);
        if(bitmaps == null)
            return false;
        // A positive gap, or a cutHeight of 0, prints one label per page with the requested gap.
        // Otherwise each page is sliced into cutHeight strips and printed without gaps; for
        // example, a 1000-row page with cutHeight 400 gives strips of 400, 400 and 200 rows. The
        // non-short-circuit | evaluates both tests but gives the same result here.
        if(mGap > 0|cutHeight == 0) {
            for (int i = 0; i < bitmaps.length; i++) {
                StringBuilder sizestr = new StringBuilder();
                if (dpi200) {
                    // Pixel counts are divided by dots per millimetre: 8 for 200 DPI and 12 for
                    // 300 DPI. A 576-dot-wide page gives 72 mm at 200 DPI and 48 mm at 300 DPI.
                    sizestr.append("\r\nSIZE " + bitmaps[i].getWidth() / 8 + "").append(
                            bitmaps[i].getHeight() / 8 + "");
                } else {
                    sizestr.append("\r\nSIZE " + bitmaps[i].getWidth() / 12 + "").append(
                            bitmaps[i].getHeight() / 12 + "");
                }

                writeDataImmediately(sizestr.toString().getBytes(""));
                StringBuilder gapstr = new StringBuilder();
                gapstr.append("GAP " + mGap + "").append("");
                // With isCut the cutter is set only for the last page, for example the third of
                // three; every earlier page, and every page when isCut is false, gets SET CUTTER
                // OFF.
                if (isCut ? (i == bitmaps.length - 1) : isCut) {
                    writeDataImmediately("SET CUTTER 1\r\n".getBytes(""));
                } else {
                    writeDataImmediately("SET CUTTER OFF\r\n".getBytes(""));
                }
                writeDataImmediately(gapstr.toString().getBytes(""));
                writeDataImmediately("".getBytes(""));

                if (compression) {
                    writeDataImmediately(PDFUtils.drawTscPDFLib(bitmaps[i]));
                } else {
                    writeDataImmediately(PDFUtils.drawTscPDF(bitmaps[i]));
                }
                writeDataImmediately("".getBytes(""));
                // Returns after the last page; reaching the final return false means there were no
                // pages.
                if (i == bitmaps.length - 1) {
                    return true;
                }
            }

        }else{
            for(int i=0;i<bitmaps.length;i++) {
                // ImageCrop needs a positive height; this branch is reached only with a non-zero
                // cutHeight and a gap of 0 or less.
                List<Bitmap> mlist = ImageCrop(bitmaps[i], cutHeight);
                for (int j = 0; j < mlist.size(); j++) {
                    StringBuilder sizestr = new StringBuilder();
                    if (dpi200) {
                        sizestr.append("\r\nSIZE " + mlist.get(j).getWidth() / 8 + "").append(
                                mlist.get(j).getHeight() / 8 + "");
                    } else {
                        sizestr.append("\r\nSIZE " + mlist.get(j).getWidth() / 12 + "").append(
                                mlist.get(j).getHeight() / 12 + "");
                    }

                    writeDataImmediately(sizestr.toString().getBytes(""));
                    StringBuilder gapstr = new StringBuilder();
                    gapstr.append("GAP 0 mm,0 mm\r\n");

                    // Only the last strip of the last page enables the cutter, so a multi-page
                    // document is cut once at its end.
                    if (isCut ? (j == mlist.size() - 1 && (i == bitmaps.length - 1)) : isCut) {
                        writeDataImmediately("SET CUTTER 1\r\n".getBytes(""));
                    } else {
                        writeDataImmediately("SET CUTTER OFF\r\n".getBytes(""));
                    }
                    writeDataImmediately(gapstr.toString().getBytes(""));
                    writeDataImmediately("".getBytes(""));

                    if (compression) {
                        writeDataImmediately(PDFUtils.drawTscPDFLib(mlist.get(j)));
                    } else {
                        writeDataImmediately(PDFUtils.drawTscPDF(mlist.get(j)));
                    }
                    writeDataImmediately("".getBytes(""));
                }
                if (i == bitmaps.length - 1) {
                    // The strip list is created anew for each page, so only the last page's list
                    // is cleared before returning.
                    mlist.clear();
                    return true;
                }
            }

        }

        return false;

    }

    /**
     * 将bitmap转成TSC的打印指令打印
     *
     * @param mBitmap
     *            bitmap
     * @param width
     *            打印纸张宽度
     * @param dpi200
     *           * 是否开启标签大小模式（200DPI设置为true,300DPI设置为false）
     * @param compression
     *           *    是否发送压缩的点阵数据
     * @param cutHeight
     *           * 切割的指定高度，0 为不切割
     * @exception "Bitmap cannot be empty"
     *            "printWidth cannot be empty"
     *            "cutHeight cannot be empty"
     */
    @Override
    public boolean writeBitmapToTsc(Bitmap mBitmap, int width, boolean isCut,
                                    boolean dpi200, boolean compression, int cutHeight) throws Exception {

        if (mBitmap == null) {
            throw new Exception("Bitmap cannot be empty");
        }

        if (TextUtils.isEmpty(String.valueOf(width))) {
            throw new Exception("printWidth cannot be empty");
        }

        if (TextUtils.isEmpty(String.valueOf(cutHeight))) {
            throw new Exception("cutHeight cannot be empty");
        }

        if (mBitmap!= null) {
            // The width is rounded up to a multiple of 8 so each raster row fills whole bytes: 570
            // becomes 576, and 576 stays 576.
            width = ( width + 7 ) / 8 * 8;
            // The height is scaled to keep the aspect ratio; for example, a 1000x500 source at
            // width 576 gives 576*500/1000 = 288 rows.
            int height = mBitmap.getHeight() * width / mBitmap.getWidth();
            Log.d("BMP","bmp.getWidth() " +mBitmap.getWidth());
            Bitmap rszBitmap = GpUtils.resizeImage(mBitmap, width, height);
            // cutHeight 0 (the default) prints the image uncut
            List<Bitmap> mlist = ImageCrop(rszBitmap, cutHeight > 0 ? cutHeight : rszBitmap.getHeight());
            // Each strip gets its own size, gap and cutter setup before its bitmap data, so strips
            // print as separate gapless labels.
            for (int j= 0;j< mlist.size();j++){
                StringBuilder sizestr = new StringBuilder();
                if (dpi200){
                    sizestr.append("\r\nSIZE " + mlist.get(j).getWidth()/8 + "").append(
                            mlist.get(j).getHeight()/8 + "");
                }else{
                    sizestr.append("\r\nSIZE " + mlist.get(j).getWidth()/12 + "").append(
                            mlist.get(j).getHeight()/12 + "");
                }

                writeDataImmediately(sizestr.toString().getBytes(""));
                StringBuilder gapstr = new StringBuilder();
                gapstr.append("GAP 0 mm,0 mm\r\n");
                writeDataImmediately(gapstr.toString().getBytes(""));

                // With isCut only the final strip enables the cutter, so the whole image is cut
                // once after its last strip.
                if(isCut?(j == mlist.size()-1):isCut){
                    writeDataImmediately("SET CUTTER 1\r\n".getBytes(""));
                }else{
                    writeDataImmediately("SET CUTTER OFF\r\n".getBytes(""));
                }
                writeDataImmediately("".getBytes(""));
                writeDataImmediately(compression ? PDFUtils.drawTscPDFLib(mlist.get(j)) : PDFUtils.drawTscPDF(mlist.get(j)));
                writeDataImmediately("".getBytes(""));
                // Returns on the last strip; false remains only for a list with no strips.
                if(j==mlist.size()-1)
                {
                    return  true;
                }
            }
        }
        return false;

    }

    // 对图片进行分割  
    public static List<Bitmap> ImageCrop(Bitmap bitmap,int photoheight) {
        // Full strips of photoheight rows come first, then one shorter strip for any remainder.
        // For a height of 1000 and photoheight 400, the remainder is 200; the loop cuts at rows 0
        // and 400 (both below 800), and the last strip starts at 800 with 200 rows. A photoheight
        // of 0 throws ArithmeticException at the modulo.
        int lastHeight=0;
        List<Bitmap> list = new ArrayList<Bitmap>();
            if(bitmap.getHeight() % photoheight > 0) {
                lastHeight = bitmap.getHeight() % photoheight;
            }
        for (int i = 0; i < bitmap.getHeight()-bitmap.getHeight() % photoheight; i += photoheight) {
            list.add(cutBitmap(bitmap, i, photoheight));
        }
        if(lastHeight>0) {
            list.add(cutBitmap(bitmap, bitmap.getHeight()-bitmap.getHeight() % photoheight, bitmap.getHeight() % photoheight));
        }

        return list;
    }

    /**
     * Read printer returns data
     *
     * @param buf
     * Buffer parameters
     * @return
     * @throws IOException
     */
    @Override
    public int readData(byte[] buf) throws IOException {
        // Does not block: it returns -1 when nothing is available, and otherwise the count read
        // into buf. A missing socket or stream throws an empty IOException. A read failure marks
        // the port as disconnected and rethrows without posting onDisconnect. While IoReader runs,
        // bytes taken here are not seen by the reader or the queries.
        len = -1;
        if (mSocket != null && inputStream != null) {
            try {
                if (inputStream.available() > 0) {
                    len = inputStream.read(buf);
                    LogUtils.e(TAG, "printer data return : " + "\t" + SDKUtils.bytesToHexString(buf));
                }

            } catch (IOException e) {
                Log.e(TAG, "BlueDevice connection device is lost");
                isConn = false;
                throw e;
            }
        } else {
            throw new IOException();
        }

        return len;
    }


    /**
     * Close serial port
     */
    @Override
    public synchronized boolean closePort() {


        // The reader is flagged and interrupted first, but a read that is already blocked only
        // ends when the socket closes below. That makes the reader exit through its exception path
        // and post onDisconnect if a listener is set. Any IOException returns false and skips the
        // remaining closes; closing a ByteArrayOutputStream has no effect.
        try {
            // The device info, command and address are cleared together with the streams.
            mPrinterDevices = null;
            isConn = false;
            command = null;


            if (mAdapter != null) {
                mAdapter = null;
            }

            if (reader != null) {
                reader.cancel();
                reader.interrupt();
                reader = null;
            }

            if (mSocket != null) {
                mSocket.close();
            }

            if (device != null) {
                device = null;
            }
            if (inputStream != null)
                inputStream.close();
            if (outputStream != null)
                outputStream.close();
            if (byteArrayOutputStream != null)
                byteArrayOutputStream.close();

            macAddress = null;
            LogUtils.e(TAG, "close success");
            return true;
        } catch (IOException e) {
            LogUtils.e(TAG, "close error" + e);
            return false;
        }
    }

    /**
     * Background thread that owns all reads of the input stream once openPort has finished. It
     * fills the shared buffer and passes each chunk to the listener.
     */
    class IoReader extends Thread {

        /**
         * Cleared by cancel but only checked between reads, so a read already in progress is not
         * stopped by it.
         */
        private boolean isRun = true;

        public void cancel() {
            this.isRun = false;
        }

        @Override
        public void run() {
            try {
                while (isRun) {
                    LogUtils.e(TAG, "");
                    // The read blocks until data arrives or the stream fails; end of stream
                    // returns -1, which the len > 0 test skips.
                    len = inputStream.read(buffer);
                    LogUtils.e(TAG, "len..." + len);
                    if (len > 0) {
                        synchronized (lock) {
                            // The chunk is copied because buffer is overwritten by the next read
                            // and the copy is handed to the UI thread later.
                            byte[] receive = SDKUtils.subBytes(buffer, 0, len);
                            byteArrayOutputStream.write(receive);
                            lock.notifyAll();
                            // The 10 ms pause runs while lock is still held, so waiters woken by
                            // notifyAll resume only after it.
                            Thread.sleep(10);

                            UIThreadManager.onUIThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (callbackListener != null) {
                                        callbackListener.onReceive(receive);
                                    }
                                }
                            });
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, including the one caused by closePort closing the socket, ends
                // the thread, marks the port as disconnected and posts onDisconnect.
                isConn = false;
                if (callbackListener != null) {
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
