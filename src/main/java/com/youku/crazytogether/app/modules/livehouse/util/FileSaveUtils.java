/*
 * Persists a short list of records for a user who is not logged in. Saving and removing each read
 * the whole list back through readNoLoginCustomerRecord, change it in memory, then overwrite the
 * file with the full list. Reading goes through an object stream that resolves only a narrow set
 * of class names, and any failure while reading yields an empty list instead of an exception. The
 * writers call the reader while already holding the class lock, which Java's reentrant monitors
 * allow without blocking.
 */
package com.youku.crazytogether.app.modules.livehouse.util;

import android.os.Environment;

import com.youku.laifeng.libcuteroom.model.data.NoLoginRecordObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;

/**
 * Keeps at most three NoLoginRecordObject entries as one serialized ArrayList in
 * garbeto/Attention/attention on external storage. Every public method is synchronized on the
 * class, so one read-modify-write of the file cannot interleave with another.
 */
public class FileSaveUtils {

    /**
     * A record with any of these six fields null is dropped without notice, so only complete
     * entries are stored. A record whose id is already stored is not added again, and the older
     * copy stays in place.
     */
    public static synchronized void saveNoLoginCustomerRecord(NoLoginRecordObject record) {
        if (record.getFaceUrl() == null || record.getId() == null || record.getLevel() == null || record.getNickName() == null || record.getRoomid() == null || record.getTheme() == null)
            return;
        // If the folder cannot be created, nothing is written. The same path is built again in the
        // other two methods, so a change here must be repeated there.
        File folder = new File(Environment.getExternalStorageDirectory() + "/garbeto/Attention");
        if (!folder.exists()) {
            boolean isOK = folder.mkdirs();
            if (!isOK)
                return;
        }
        File file = new File(folder, "attention");
        ArrayList<NoLoginRecordObject> list = readNoLoginCustomerRecord();
        // When three entries are already stored, the oldest one at index 0 is removed before
        // appending. For example, ids [a,b,c] plus d become [b,c,d], while [a,b,c] plus b stay
        // [a,b,c].
        if (list.size() >= 3) {
            if (!exist(list, record)) {
                list.remove(0);
                list.add(record);
            }
        } else
            if (!exist(list, record)) {
                list.add(record);
            }
        FileOutputStream fs = null;
        try {
            // Opening with append set to false truncates the file, so it holds exactly one
            // serialized list, which is the single object the reader reads back.
            fs = new FileOutputStream(file, false);//覆盖方式
            ObjectOutputStream os = new ObjectOutputStream(fs);
            os.writeObject(list);
            os.flush();
            os.close();
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Entries are matched by id equality only, and null list entries are skipped. Any exception
     * thrown during the scan is printed and reported as not found.
     */
    private static boolean exist(ArrayList<NoLoginRecordObject> list, NoLoginRecordObject object) {
        try {

            for (int i = 0; i < list.size(); i++) {
                NoLoginRecordObject temp = list.get(i);
                if (temp != null && temp.getId().equals(object.getId())) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 获取NoLoginCustomerRecord数据
     */
    public static synchronized ArrayList<NoLoginRecordObject> readNoLoginCustomerRecord() {
        // Callers get this empty list whenever the folder, file or stream cannot be read. That
        // includes the first run, when the newly created file is empty and the ObjectInputStream
        // constructor fails while reading the stream header.
        ArrayList<NoLoginRecordObject> recordList = new ArrayList<NoLoginRecordObject>();
        FileInputStream fis = null;
        try {
            File folder = new File(Environment.getExternalStorageDirectory() + "/garbeto/Attention");
            if (!folder.exists()) {
                boolean isOK = folder.mkdirs();
                if (!isOK)
                    return recordList;
            }
            File file = new File(folder, "attention");
            if (!file.exists()) {
                file.createNewFile();
            }
            fis = new FileInputStream(file);
            // resolveClass is consulted for every class descriptor in the stream, so checking
            // names here rejects an unexpected type before it is loaded. Proxy classes are refused
            // outright.
            ObjectInputStream inputStream = new ObjectInputStream(fis) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                    if (!isRecordClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "Unexpected class in record file");
                    }
                    return super.resolveClass(desc);
                }

                @Override
                protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                    throw new InvalidClassException("Unexpected proxy class in record file");
                }
            };
            // The cast is unchecked. The elements are not verified as NoLoginRecordObject; they
            // have only passed the name test in isRecordClass.
            recordList = (ArrayList<NoLoginRecordObject>) inputStream.readObject();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return recordList;
    }

    /**
     * Accepts ArrayList, any name starting with the record class's package plus its dot
     * (subpackages included), and classes directly in java.lang. For example, java.lang.String
     * passes, while java.lang.reflect.Method fails because another dot follows the java.lang.
     * prefix, and java.util.HashMap fails.
     */
    private static boolean isRecordClass(String name) {
        String recordName = NoLoginRecordObject.class.getName();
        String recordPackage = recordName.substring(0, recordName.lastIndexOf('.') + 1);
        return name.equals(ArrayList.class.getName())
                || name.startsWith(recordPackage)
                || (name.startsWith("java.lang.") && name.indexOf('.', "java.lang.".length()) < 0);
    }

    public static synchronized void removeLoginCustomerRecord(String mAnchorId) {

        File folder = new File(Environment.getExternalStorageDirectory() + "/garbeto/Attention");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, "attention");

        ArrayList<NoLoginRecordObject> list = readNoLoginCustomerRecord();
        // Only the first entry with a matching id is removed, since the loop breaks there. The
        // list is rewritten even when nothing matched.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(mAnchorId)) {
                list.remove(i);
                break;
            }
        }
        try {

            FileOutputStream fs = new FileOutputStream(file, false);

            ObjectOutputStream os = new ObjectOutputStream(fs);
            os.writeObject(list);
            os.flush();
            os.close();
            fs.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
