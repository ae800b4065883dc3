// Stand-in for the Urovo (i9100) printer SDK class com.urovo.sdk.print.PrinterProviderImpl.
// It is the one printer that reports ready on this host (getStatus() answers 0). It has only the
// members the app calls. Each line printed goes to a text file, target/printer-output.txt (the path
// can be changed with system property "printer.output"), and to android.util.Log.
package com.urovo.sdk.print;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PrinterProviderImpl {

    private static final String TAG = "UrovoPrinter";
    private static PrinterProviderImpl instance;
    /** Every line printed in this process, in order. */
    private static final StringBuilder printed = new StringBuilder();

    private final List<String> pending = new ArrayList<>();

    private PrinterProviderImpl() {
    }

    public static synchronized PrinterProviderImpl getInstance(Context context) {
        if (instance == null) {
            instance = new PrinterProviderImpl();
        }
        return instance;
    }

    /** Starts a new print job: text added before and not printed is dropped. */
    public synchronized void initPrint() {
        pending.clear();
    }

    /** 0 = ready. */
    public int getStatus() {
        return 0;
    }

    /** Adds text to the job; each line of it becomes a printed line. */
    public synchronized void addText(String text) {
        for (String line : String.valueOf(text).split("\n", -1)) {
            pending.add(line);
        }
    }

    /** Prints the added lines and empties the job. Answers 0 when printed. */
    public synchronized int startPrint() {
        File out = new File(System.getProperty("printer.output", "target/printer-output.txt"));
        File dir = out.getAbsoluteFile().getParentFile();
        if (dir != null) {
            dir.mkdirs();
        }
        try (Writer w = new OutputStreamWriter(new FileOutputStream(out, true), StandardCharsets.UTF_8)) {
            for (String line : pending) {
                w.write(line);
                w.write('\n');
                Log.i(TAG, line);
                synchronized (printed) {
                    printed.append(line).append('\n');
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "cannot write " + out, e);
            return -1;
        } finally {
            pending.clear();
        }
        return 0;
    }

    /** For tests: all text printed so far in this process. */
    public static String printedText() {
        synchronized (printed) {
            return printed.toString();
        }
    }
}
