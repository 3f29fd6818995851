package garrifen.com.co.fgtit.data;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The sign-in records file (recordslist5.dat): each record is its five fields (id, name,
 * datetime, lat, lng) as modified UTF-8 strings, appended one after another.
 */
public class RecordFile {

	public static void CreateFile(String path) {
		File file = new File(path);
		try {
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (IOException e) {
			Log.e("RecordFile", "create " + path + ": " + e.getMessage());
		}
	}

	public static void ReCreate(String path) {
		new File(path).delete();
		CreateFile(path);
	}

	public static void AppendToFile(String path, Record rs) {
		DataOutputStream out = null;
		try {
			out = new DataOutputStream(new FileOutputStream(path, true));
			out.writeUTF(rs.id);
			out.writeUTF(rs.name);
			out.writeUTF(rs.datetime);
			out.writeUTF(rs.lat);
			out.writeUTF(rs.lng);
		} catch (IOException e) {
			Log.e("RecordFile", "append " + path + ": " + e.getMessage());
		} finally {
			try {
				if (out != null) out.close();
			} catch (IOException e) {
			}
		}
	}

	/** All complete records of the file; an empty list when it is missing. */
	public static List<Record> ReadFromFile(String path) {
		List<Record> list = new ArrayList<Record>();
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(path));
			while (true) {
				Record rs = new Record();
				rs.id = in.readUTF();
				rs.name = in.readUTF();
				rs.datetime = in.readUTF();
				rs.lat = in.readUTF();
				rs.lng = in.readUTF();
				list.add(rs);
			}
		} catch (EOFException e) {
			// end of the file
		} catch (IOException e) {
			Log.e("RecordFile", "read " + path + ": " + e.getMessage());
		} finally {
			try {
				if (in != null) in.close();
			} catch (IOException e) {
			}
		}
		return list;
	}
}
