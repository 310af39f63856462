/*
 * Downloads a queue of "url;destination" entries one after another on a background thread, while a
 * ProgressWindow shows per-file and overall progress. Callers fill the list, set the success and
 * error callbacks, and then call download. The worker thread reads the list and callbacks after
 * download has returned, so they must be in place before the call, and the list must not change
 * while the worker iterates it. A file is skipped when its local length already matches the
 * expected size. After a failed transfer the user is asked whether to retry. Closing the progress
 * window stops the run, and errFunction is called then or on any exception.
 */
package net.zenronex.launcherOld.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class FileDownloader
{
    /**
     * Entries are split at every semicolon; only the first two parts are used, as URL and local
     * path.
     */
    private ArrayList<String> list;
    private JFrame parent;
    private Callable<Void> function;
    private Callable<Void> errFunction;
    private String source = null;
    private String destination = null;
    private boolean result;
    private boolean force;
    private ProgressWindow prog;
    private boolean dontCheck;

    public FileDownloader(JFrame inParent)
    {
        list = new ArrayList<String>();
        parent = inParent;
    }

    /**
     * Replaces the list reference itself, so later addToList and clearList calls act on the
     * caller's list.
     */
    public void setList(ArrayList<String> inList)
    {
        list = inList;
    }

    public void addToList(String entry)
    {
        list.add(entry);
    }

    public void clearList()
    {
        list.clear();
    }

    public void setCallableFunction(Callable<Void> inFunction)
    {
        function = inFunction;
    }

    public void setErrFunction(Callable<Void> inFunction)
    {
        errFunction = inFunction;
    }

    public void unsetCallableFunction()
    {
        function = null;
    }

    public void unsetErrFunction()
    {
        errFunction = null;
    }

    public boolean download(boolean forceUpdate, boolean _dontCheck) throws IOException
    {
        result = false;
        prog = new ProgressWindow(parent);
        prog.setVisible(true);
        // Copied into fields because the anonymous Runnable runs later and reads them from there.
        force = forceUpdate;
        dontCheck = _dontCheck;

        // The work runs off the calling thread, so download returns at once; the caller learns the
        // outcome only through function or errFunction.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                try
                {
                    // currentStep counts finished entries; steps is the queue size when the worker
                    // starts.
                    int currentStep = 0;
                    int steps = list.size();
                    for (Iterator<String> itr = list.iterator(); itr.hasNext();)
                    {
                        String[] temp = itr.next().split(";");
                        // Download file
                        source = temp[0];
                        destination = temp[1];
                        prog.setVal(0);

                        boolean decision;
                        // Repeats the whole fetch of the current entry for as long as the user
                        // picks OK on the retry dialog; Cancel moves on to the next entry.
                        do
                        {
                            // Create file, if dir doesn't exist create it too
                            File file = new File(destination);
                            prog.setName(file.getName());
                            URL url = new URL(source);
                            HttpURLConnection connect = (HttpURLConnection) url.openConnection();

                            int size;
                            // The expected size is read from Content-Length only when dontCheck is
                            // set; otherwise size stays 0.
                            if (dontCheck)
                            {
                                if (connect.getHeaderFields().get("Content-Length") != null)
                                {
                                    // The header map holds a list of values whose toString looks
                                    // like "[1234]"; stripping the brackets leaves "1234" for
                                    // parseInt.
                                    String tempStr = connect.getHeaderFields().get("Content-Length").toString()
                                            .replace("[", "").replace("]", "");
                                    size = Integer.parseInt(tempStr);
                                }
                                else
                                    size = 0;
                            }
                            else
                                size = 0;
                            // A closed progress window means cancel: the user is told, errFunction
                            // runs, and the worker returns without calling function or touching
                            // the remaining entries.
                            if (prog.isClosed())
                            {
                                JOptionPane.showMessageDialog(parent,
                                        "Pobieranie zostało przerwane przez użytkownika (tak... Ciebie!)",
                                        "Przerwano", JOptionPane.INFORMATION_MESSAGE);
                                if(errFunction != null) errFunction.call();
                                return;
                            }
                            InputStream input = null;
                            // Downloads when the file is missing, its length differs from size, or
                            // force is set. With size 1234, an existing 1234-byte file is kept.
                            // With size 0, only an existing empty file is kept.
                            if (!file.exists() || (file.length() != size || force))
                            {
                                input = connect.getInputStream();
                                byte[] buffer = new byte[4096];
                                int n = -1;

                                // Creates any missing parent directories before FileOutputStream
                                // opens the target.
                                file.getParentFile().mkdirs();
                                OutputStream output = new FileOutputStream(file);
                                int x = 0;
                                while ((n = input.read(buffer)) != -1)
                                {
                                    output.write(buffer, 0, n);
                                    x = x + n;
                                    // Checked after every chunk of up to 4096 bytes, so cancelling
                                    // takes effect partway through a file.
                                    if (prog.isClosed())
                                    {
                                        output.close();
                                        JOptionPane.showMessageDialog(
                                                parent,
                                                "Pobieranie zostało przerwane przez użytkownika (tak... Ciebie!)",
                                                "Przerwano", JOptionPane.INFORMATION_MESSAGE);
                                        if(errFunction != null) errFunction.call();
                                        return;
                                    }
                                    // Per-file percentage: 2048 of 8192 bytes gives 25. It is
                                    // skipped when size is 0 and the total is unknown.
                                    if (size != 0) prog.setVal((int) (((float) x / size) * 100));
                                }
                                output.close();
                                input.close();

                                String downloaded = String.valueOf(x);
                                // The byte count is compared as text with size; both are plain
                                // digit strings, so matches acts as an equality test. When size is
                                // 0, any completed transfer counts as success.
                                if (downloaded.matches(String.valueOf(size)) | size == 0)
                                    result = true;
                                else
                                {
                                    result = false;
                                    System.out.println("To tutaj! - " + downloaded + " = " + size);
                                }
                            }
                            else
                                result = true;

                            if (!result)
                            {
                                int dialogResult = JOptionPane.showConfirmDialog(null,
                                        "Pobieranie nie powiodło się. Spróbować ponownie?", "Błąd pobierania",
                                        JOptionPane.OK_CANCEL_OPTION);
                                if (dialogResult == JOptionPane.OK_OPTION)
                                {
                                    decision = true;
                                }
                                else
                                {
                                    decision = false;
                                }
                            }
                            else
                                decision = false;
                        } while (decision);
                        // Overall progress is set before currentStep is incremented, so with 4
                        // entries it reads 0, 25, 50 and then 75 after the last file.
                        prog.setStep((int) (((float) currentStep / steps) * 100));
                        prog.setVal(100);
                        ++currentStep;
                    }
                    prog.close();
                    // function runs inside the try, so an exception it throws falls into the catch
                    // below and also triggers the error dialog and errFunction.
                    if (function != null) function.call();
                }
                catch (Exception e)
                {
                    // Any failure lands here, including a malformed URL, a network error or an
                    // unparseable Content-Length.
                    e.printStackTrace();
                    JOptionPane
                            .showMessageDialog(
                                    parent,
                                    "Pobieranie nie mogło zostać ukończone! Sprawdź, czy masz połączenie z internetem.",
                                    "Błąd!", JOptionPane.ERROR_MESSAGE);
                    prog.close();
                    if (errFunction != null)
                            try
                            {
                                // Exceptions from the error callback are only printed, so the
                                // worker thread still ends quietly.
                                errFunction.call();
                            }
                            catch (Exception e1)
                            {
                                e1.printStackTrace();
                            }
                }
            }
        }).start();
        return result;
    }
}
