/*
 * Debug screen that triggers fitness-data calls and writes and reads back a mock binary
 * daily-record file. Button clicks reach onClick, which routes them to one of four actions: a
 * cached fitness-data query, a paged weight-record query, a base64 decode shown as a byte dump, or
 * a background write or read of the mock file. The writer emits a 7-byte header, then four bytes
 * that the reader takes as per-field flags, then ten records. The reader must consume these in the
 * same order, because each record's field widths are known only from those flags. Query results
 * and errors go only to FitnessLogger.
 */
package com.mibetro.sport.common.test;

import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import app.fitness.getter.FitnessDataGetter;
import app.weight.fetch.UserWeightGetter;
import app.weight.fetch.result.WeightRecordResult;

import com.mibetro.sport.R;
import com.mibetro.sport.common.base.ui.BaseTitleBarFragment;
import com.mibetro.sport.fitness.getter.data.FitnessDataKey;
import com.mibetro.sport.fitness.utils.FitnessLogger;
import com.xiaomi.common.util.DateUtil;
import com.xiaomi.common.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import org.joda.time.LocalDate;

public class FitnessDataDebugFragment extends BaseTitleBarFragment implements View.OnClickListener {
    @BindView(R.id.mock_daily_record)
    Button mockDailyRecord;
    @BindView(R.id.read_daily_data)
    Button readDailyRecord;
    @BindView(R.id.get_fitness_data)
    Button getDataBtn;
    @BindView(R.id.get_weight_data)
    Button getWeightBtn;

    @BindView(R.id.input_server_base64_data)
    EditText inputServerData;
    @BindView(R.id.decode_result)
    TextView decodeResultView;
    @BindView(R.id.action_decode)
    Button decodeBtn;

    @Override
    protected int getLayoutId() {
        return R.layout.debug_fragment_fitness_data;
    }

    /**
     * Registers this fragment as the click listener of all five buttons, so onClick has to tell
     * them apart by reference.
     */
    @Override
    protected void initView(View view) {
        setTitleText("运动数据相关调用");
        mockDailyRecord.setOnClickListener(this);
        readDailyRecord.setOnClickListener(this);
        getDataBtn.setOnClickListener(this);
        getWeightBtn.setOnClickListener(this);
        decodeBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Matches by object identity against the bound fields; a view not listed here is ignored.
        if (v == mockDailyRecord) {
            startMockWrite();
        } else if (v == readDailyRecord) {
            startMockRead();
        } else if (v == getDataBtn) {
            queryCachedFitnessData();
        } else if (v == getWeightBtn) {
            queryWeightRecords();
        } else if (v == decodeBtn) {
            decodeSampleData();
        }
    }

    /**
     * Decodes a fixed base64 string and stops with a toast when decoding yields nothing; otherwise
     * it renders the bytes into decodeResultView and the log.
     */
    private void decodeSampleData() {
        String base64Data = "AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAvADAwMDAwMDAwMw==";
        if (TextUtils.isEmpty(base64Data)) {
            ToastUtil.showLongToast("请输入要解码的数据");
            return;
        }
        byte[] decodeBytes = base64Decode(base64Data);
        if (decodeBytes == null || decodeBytes.length == 0) {
            ToastUtil.showLongToast("解码失败");
            return;
        }

        showHexDump(decodeBytes);

    }

    /**
     * Returns null for null or empty input; otherwise android.util.Base64 with DEFAULT flags is
     * used, which throws IllegalArgumentException on malformed input rather than returning null.
     */
    private byte[] base64Decode(String input) {
        if (TextUtils.isEmpty(input)) {
            return null;
        }
        return Base64.decode(input, Base64.DEFAULT);
    }

    /**
     * Queries the "watch_hrm_report" key at "days" granularity over an epoch-second window from
     * the start of yesterday to the start of tomorrow, as DateUtil.startOfDaySeconds computes
     * those day starts, so yesterday and today fall inside it. Results and errors reach only the
     * log.
     */
    private void queryCachedFitnessData() {
        LocalDate today = LocalDate.now();
        long startTs = DateUtil.startOfDaySeconds(today.minusDays(1));
        long endTs = DateUtil.startOfDaySeconds(today.plusDays(1));

        FitnessDataGetter.getInstance()
                .getKeysFitnessData("days", "watch_hrm_report", startTs, endTs)
                .subscribe(new Observer<Map<FitnessDataKey, List<Object>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Map<FitnessDataKey, List<Object>> fitnessDataKeyListMap) {
                        FitnessLogger.logInfo("FitnessDataDebugFra", "getCacheFitnessData size: " + fitnessDataKeyListMap.size());
                        for (FitnessDataKey key : fitnessDataKeyListMap.keySet()){
                            List<Object> objects = fitnessDataKeyListMap.get(key);
                            // Null or empty lists are skipped, so such a key produces no per-item
                            // line, though it still counts toward the map size logged above.
                            if (objects != null && objects.size() > 0) {
                                for (Object o : objects){
                                    FitnessLogger.logInfo("FitnessDataDebugFra", key + " data: " + o);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        FitnessLogger.logDebugWithThrowable("FitnessDataDebugFra", "getCacheFitnessData", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the 7-byte little-endian header: 4-byte epoch seconds, a 1-byte timezone offset, a
     * 1-byte version and a 1-byte compress/encrypt pair of nibbles. parseFileHeader reads the same
     * layout.
     */
    private byte[] buildFileHeader() {
        ByteBuffer headerBuffer = ByteBuffer.allocate(7).order(ByteOrder.LITTLE_ENDIAN);
        //region date
        DateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        long ts;
        try {
            // The date is parsed in the default time zone; if parsing fails, the current time is
            // used instead.
            ts = sdf.parse("23-07-2019").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            ts = System.currentTimeMillis();
        }

        // Milliseconds become whole seconds, narrowed to int to fill the 4-byte slot.
        int seconds = (int) (ts / 1000);
        headerBuffer.putInt(seconds);
        //endregion
        //region timezone
        byte timezoneValue = (byte) (TimeZone.getDefault().getOffset(ts) / (1000 * 60 * 15));
        headerBuffer.put(timezoneValue);
        //endregion
        //region version
        headerBuffer.put((byte) 1);
        //endregion
        //region compress(1), encrypt(2)
        headerBuffer.put((byte) 18);
        //endregion

        return headerBuffer.array();
    }

    /**
     * Four fixed bytes written right after the header; readMockDailyData reads them back through
     * readFlagBytes and uses them as the field-presence flags for every record.
     */
    private byte[] buildFileMagic() {
        return new byte[]{(byte) 0xFE, (byte) 0xEC, (byte) 0xCC, (byte) 0xFC};
    }

    /**
     * Builds one mock record whose values alternate with the parity of the index, with index 3 and
     * index 9 as special cases. For example, index 4 writes the step short 0x8000 + 5 = 0x8005
     * (sleep bit, 5 steps), and index 9 writes 0x8000 + 0x4000 + 10 = 0xC00A. The last short is (2
     * << 11) + 90 = 4186 for index 3 and (1 << 11) + (1 << 10) + 70 = 3142 for the others.
     */
    private byte[] buildRecordBytes(int i) {
        int index = i;
        // Ten bytes hold the fixed fields (2+1+1+2+1+1+2). Only index 9 gets an eleventh byte, for
        // the trailing heart-rate-before-exception value; putting it into a 10-byte buffer would
        // throw BufferOverflowException.
        ByteBuffer recordBuffer = ByteBuffer.allocate(11 - (index != 9 ? 1 : 0)).order(ByteOrder.LITTLE_ENDIAN);

        //最高位SS：有无睡眠数据，EH：有无异常心率，其余为步数
        recordBuffer.putShort((short) (0x8000 + (index == 9 ? 0x4000 : 0) + (index % 2 == 0 ? 5 : 10)));
        //active type, calories
        recordBuffer.put((byte) (48 + (index % 2 == 0 ? 2 : 4)));
        //active strength, sport type
        recordBuffer.put((byte) 0x40);
        //miles
        recordBuffer.putShort((short) (index % 2 == 0 ? 2 : 3));
        //heart rate
        recordBuffer.put((byte) (index == 9 ? 0x78 : 0x3c));
        //reserved energy
        recordBuffer.put((byte) 0x50);
        //sleep mode, energy status, energy status value
        recordBuffer.putShort((short) (((index != 3 ? 1 : 2) << 11)
                + ((index != 3 ? 1 : 0) << 10)
                + (index == 3 ? 90 : 70)
        ));

        //heart rate before exception
        if (index == 9) {
            // Written only in the record whose 0x4000 bit is set above; parseRecords reads this
            // extra byte only when it decodes that bit as set.
            recordBuffer.put((byte) 0x3c);
        }

        return recordBuffer.array();
    }

    /**
     * Starts paging from the current time, converted to epoch seconds.
     */
    private void queryWeightRecords() {
        fetchWeightRecords(TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()));
    }

    /**
     * Requests weight records from minTime. Whenever a result carries a non-zero lastTime, another
     * request starts from that value, so pages keep being fetched until the getter returns a
     * lastTime of 0 or a null result.
     */
    private void fetchWeightRecords(long minTime) {
        UserWeightGetter.getInstance()
                .getWeightRecords(minTime)
                .subscribe(new Observer<WeightRecordResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(WeightRecordResult result) {
                        if (result == null) {
                            FitnessLogger.logWarn("FitnessDataDebugFra", "getUserWeightRecord return null");
                            return;
                        }
                        if (result.lastTime != 0) {
                            fetchWeightRecords(result.lastTime);
                        }
                        FitnessLogger.logInfo("FitnessDataDebugFra", "weight size: " + result.weightValues.size() + " lastMinTime: " + result.lastTime);
                    }

                    @Override
                    public void onError(Throwable e) {
                        FitnessLogger.logDebugWithThrowable("FitnessDataDebugFra", "getUserWeightRecord", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Writes the header, the four flag bytes and ten records to daily_data under the app's
     * external "mock" files directory, replacing any earlier file. The file holds 7 + 4 + 9 × 10 +
     * 11 = 112 bytes.
     */
    private void writeMockDailyData() {
        File dailyFile = new File(requireContext().getExternalFilesDir("mock"), "daily_data");
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(dailyFile));
            //region header
            bos.write(buildFileHeader());
            //endregion

            //region flags
            bos.write(buildFileMagic());
            //endregion

            //region record bytes
            for (int i = 0; i < 10; i++) {
                // Indexes 0–9 produce the parity pattern, the index-3 sleep variant and the longer
                // index-9 record.
                bos.write(buildRecordBytes(i));
            }
            //endregion
            bos.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file even when a write fails; every error is only
            // printed.
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startMockWrite() {
        // The file I/O runs on a new thread, off the UI thread.
        new Thread(() -> writeMockDailyData()).start();
    }

    /**
     * Reads daily_data back in the exact order writeMockDailyData produced it: header, then the
     * four flag bytes, then records until the stream runs out.
     */
    private void readMockDailyData() {
        File dailyFile = new File(requireContext().getExternalFilesDir("mock"), "daily_data");
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(dailyFile));
            //region header
            parseFileHeader(bis);
            //endregion

            //region record bytes
            byte[] flagBytes = readFlagBytes(bis);
            // The same four flag bytes govern every record in the file.
            parseRecords(bis, flagBytes);
            //endregion
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void startMockRead() {
        // Same off-UI-thread pattern as startMockWrite.
        new Thread(() -> readMockDailyData()).start();
    }

    /**
     * Reads the 7 header bytes and decodes them in the layout buildFileHeader writes, producing
     * label strings for date, timezone, version, compress and encrypt.
     */
    private void parseFileHeader(InputStream is) throws IOException {
        byte[] headerBytes = new byte[7];
        is.read(headerBytes);
        ByteBuffer buffer = ByteBuffer.wrap(headerBytes).order(ByteOrder.LITTLE_ENDIAN);

        //date
        int year = buffer.getInt();
        // The stored value is in seconds; widening to long before multiplying by 1000 keeps the
        // product from overflowing int.
        Date d = new Date((long) year * 1000);
        DateFormat f = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String dateStr = "date: " + f.format(d);
        //timezone
        byte b = buffer.get();
        // The timezone stays in 15-minute units, for example 32 for UTC+8.
        String timezoneStr = "timezone: " + b;

        byte version = buffer.get();
        String versionStr = "version: " + version;

        byte compress = buffer.get();
        // The high nibble is compression and the low nibble encryption, so the writer's 18 (0x12)
        // yields compress 1 and encrypt 2.
        String compressStr = "compress: " + ((compress & 0xF0) >> 4);
        String encryptStr = "encrypt: " + (compress & 0x0F);
    }

    /**
     * Decodes records one after another while available() reports bytes left. Each field group is
     * read only when its presence bit in flagBytes is set, and a second bit then decides whether
     * the value is formatted. Bytes are consumed either way, so the presence bits must match the
     * writer's record layout or every later record shifts.
     */
    private void parseRecords(InputStream is, byte[] flagBytes) throws IOException {
        while (is.available() > 0) {
            // Reset for every record, so the sleep-mode step and the trailing byte depend only on
            // this record's step short.
            boolean hasSleep = false, hasExceptionHR = false;
            int timeAndStepFlag = (flagBytes[0] & 0x80) >> 7;

            if (timeAndStepFlag == 1) {
                byte[] timeBytes = new byte[2];
                is.read(timeBytes);
                ByteBuffer timeBuffer = ByteBuffer.wrap(timeBytes).order(ByteOrder.LITTLE_ENDIAN);
                // getShort sign-extends, but the masks below keep only bits 0–15, so bit 15 is
                // still seen. For example, 0x8005 gives sleep true, exception false and 5 steps;
                // 0xC00A gives sleep true, exception true and 10 steps.
                int time = timeBuffer.getShort();
                int ss = (flagBytes[0] & 0x40) >> 6;
                if (ss == 1) {
                    // Only decoded when the 0x40 flag is set; otherwise both booleans stay false
                    // and the sleep-mode and trailing-byte steps are skipped.
                    hasSleep = (time & 0x8000) >> 15 == 1;
                    String has = "has sleep: " + hasSleep;
                    int eh = (time & 0x4000) >> 14;
                    hasExceptionHR = eh == 1;
                    String hasExceptionStr = "has exception hr: " + hasExceptionHR;
                }
                int s = (flagBytes[0] & 0x20) >> 5;
                if (s == 1) {
                    String stepStr = "steps: " + (time & 0x3fff);
                }
            }
            int info = (flagBytes[0] & 0x08) >> 3;
            if (info == 1) {
                // One byte holds the active type in the high nibble and calories in the low
                // nibble. The writer's 50 (0x32) gives type 3 with 2 calories, and 52 (0x34) gives
                // type 3 with 4 calories.
                byte infoByteValue = (byte) is.read();
                int tt = (flagBytes[0] & 0x04) >> 2;
                if (tt == 1) {
                    String tts = "active type: " + ((infoByteValue & 0xf0) >> 4);
                }
                int ee = (flagBytes[0] & 0x02) >> 1;
                if (ee == 1) {
                    String eeStr = "calories: " + ((infoByteValue & 0x0F));
                }
            }
            //region 首位扩展part2
            int swFlag = (flagBytes[1] & 0x80) >> 7;
            if (swFlag == 1) {
                // The top three bits are active strength and the low five are sport type, so the
                // writer's 0x40 gives strength 2 and sport type 0.
                byte swByteValue = (byte) is.read();
                int aa = (flagBytes[1] & 0x40) >> 6;
                if (aa == 1) {
                    String aaStr = "active strength: " + ((swByteValue & 0xe0) >> 5);
                }

                int sw_type = (flagBytes[1] & 0x20) >> 5;
                if (sw_type == 1) {
                    String swTypeStr = "sport type: " + ((swByteValue & 0x1F));
                }
            }

            int tm = (flagBytes[1] & 0x08) >> 3;
            if (tm == 1) {
                byte tmByteValue[] = new byte[2];
                is.read(tmByteValue);
                ByteBuffer tmBuffer = ByteBuffer.wrap(tmByteValue).order(ByteOrder.LITTLE_ENDIAN);
                // A little-endian signed short: 2 for even records and 3 for odd ones from the
                // writer.
                int miles = tmBuffer.getShort();
                int mm = (flagBytes[1] & 0x04) >> 2;
                if (mm == 1) {
                    String milesStr = "miles: " + miles;
                }
            }

            //region hr

            int heart = (flagBytes[2] & 0x80) >> 7;
            if (heart == 1) {
                // Masked with 0xff below so values above 127 print unsigned; the writer uses 0x3c
                // (60), and 0x78 (120) for index 9.
                byte heartByteValue = (byte) is.read();
                int hr = (flagBytes[2] & 0x40) >> 6;
                if (hr == 1) {
                    String hrStr = "heart rate: " + (heartByteValue & 0xff);
                }
            }
            //endregion

            //region reserved energy
            int reserved_energy = (flagBytes[2] & 0x08) >> 3;
            if (reserved_energy == 1) {
                // The writer stores 0x50, which prints as 80.
                byte reserved_energyValue = (byte) is.read();
                int re = (flagBytes[2] & 0x04) >> 2;
                if (re == 1) {
                    String reString = "reserved energy: " + (reserved_energyValue & 0xFF);
                }
            }
            //endregion

            //region sleep mode、energy status、energy status value
            int sleep_stage = (flagBytes[3] & 0x80) >> 7;
            if (sleep_stage == 1) {
                byte[] sleepBytes = new byte[2];
                is.read(sleepBytes);
                ByteBuffer sleepBuffer = ByteBuffer.wrap(sleepBytes).order(ByteOrder.LITTLE_ENDIAN);
                // Bits 13–15 are sleep mode, bits 11–12 energy status, bit 10 the sign and bits
                // 0–9 the magnitude.
                int sleepValue = sleepBuffer.getShort();
                if (hasSleep) {
                    int sm = (flagBytes[3] & 0x40) >> 6;
                    if (sm == 1) {
                        int smString = (sleepValue & 0xe000) >> 13;
                        String sleepModeString = "sleep mode: " + smString;
                    }
                }
                int el = (flagBytes[3] & 0x20) >> 5;
                if (el == 1) {
                    // 3142 gives (3142 & 0x1800) >> 11 = 1, and index 3's 4186 gives 2.
                    int elValue = (sleepValue & 0x1800) >> 11;
                    String elValueString = "energy status: " + elValue;
                }
                int ewv = (flagBytes[3] & 0x10) >> 4;
                if (ewv == 1) {
                    // A clear bit 10 means negative, so 3142 (bit set) gives +70 and 4186 (bit
                    // clear) gives -90.
                    boolean ewvIsNegative = (sleepValue & 0x400) == 0x000;
                    int ewvValue = ((sleepValue & 0x3ff)) * (ewvIsNegative ? -1 : 1);
                    String ewvString = "energy status value: " + ewvValue;
                }
            }
            //endregion

            //region hr before exception
            if (hasExceptionHR) {
                // Consumed only when this record's exception bit was decoded, matching the
                // eleventh byte of record 9; read() returns it unsigned, here 60.
                int beforeHR = is.read();
                String beforeHRValue = "heart rate before exception : " + beforeHR;
            }
            //endregion
        }
    }

    /**
     * Called once after the header; the four bytes it returns are shared by every record that
     * parseRecords decodes.
     */
    private byte[] readFlagBytes(InputStream is) throws IOException {
        byte[] flagBytes = new byte[4]; // flag有4byte 每个byte里bit位标记
        is.read(flagBytes);
        return flagBytes;
    }

    /**
     * Writes each byte as an unsigned decimal value (0–255), two spaces apart, in rows of 15, each
     * row prefixed by a 1-based row number. The text is shown in decodeResultView and logged in
     * pieces.
     */
    private void showHexDump(byte[] data) {
        int count = data.length;
        int len;
        StringBuilder sb = new StringBuilder();
        sb.append("解码结果： " + count + "\n");
        for (int i = 0, j = 1; i < count; i++) {
            len = 15;
            // A new row starts at indexes 0, 15, 30 and so on; for example, 20 bytes make row 1
            // with 15 values and row 2 with 5.
            if (i % len == 0) {
                sb.append("\n" + j + "==== ");
                j++;
            }
            sb.append(data[i] & 0xFF);
            sb.append("  ");
        }

        String hexStr = sb.toString();
        decodeResultView.setText(hexStr);

        int strLen = hexStr.length();
        int subStrLength = 1024;
        int subStrCount;

        // Text longer than 1024 characters is logged as whole 1024-character slices plus one
        // remainder; for example, 2500 characters are logged as 0–1024, 1024–2048 and 2048–2500.
        if(strLen > subStrLength){
            subStrCount = strLen / subStrLength;
            for(int i = 0; i < subStrCount; i++){
                String subOutput = hexStr.substring( i * subStrLength, ( i + 1 ) * subStrLength);
                FitnessLogger.logInfo("FitnessDataDebugFra", subOutput);
            }
            if(subStrCount * subStrLength < strLen){
                String subOutput = hexStr.substring(subStrCount * subStrLength,strLen);
                FitnessLogger.logInfo("FitnessDataDebugFra", subOutput);
            }
        }else{
            FitnessLogger.logInfo("FitnessDataDebugFra", hexStr);
        }
    }

}
