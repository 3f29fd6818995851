/*
 * Keeps app-wide state in static fields: a member list read from and written to an XML file under
 * sDir, a record list backed by a data file, and location values. LoadFileList must run before
 * LoadUsersList, because FileIsExists reads fsList, which is null until then. Lookups and
 * ClearRecordsList also need their lists loaded first.
 */
package garrifen.com.co.fgtit.data;

import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GlobalData {
    
    /**
     * Root directory; every data path is built by appending a file name to it.
     */
    private static String sDir = "/sdcard/FGTIT";
    
    public static List<Person> personList;
    public static List<Record> recordList;
    public static boolean glocal=false;
    public static double glat=0;
    public static double glng=0;
    
    /**
     * Snapshot of the directory's entries, rebuilt only by LoadFileList, so files created later
     * are not seen by FileIsExists.
     */
    private static  List<Uri>   fsList;

    public static boolean IsHaveSdCard(){  //判断手机SDCard是否存在
        boolean  status=Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        return status;
    }
    
    public static void CreateDir(){
    	if (IsHaveSdCard()) {
			File destDir = new File(sDir);
			if(!destDir.exists()){
				destDir.mkdirs();
			}
		}
    	//创建记录
    	RecordFile.CreateFile(sDir+"/recordslist5.dat");
    }
    
    public static void LoadFileList(){
    	File  m_file= new File(sDir);  //取得sdcard文件路径
		File[] all_file = null;   
    	fsList= new ArrayList<Uri>();
    	
        if (m_file.isDirectory()) {   //如果是目录
            all_file = m_file.listFiles();   
            if(all_file!=null){ 
            	for(int i = 0; i < all_file.length; i++) {   
	            	// File.toString gives sDir plus the name, e.g. /sdcard/FGTIT/userslist5.xml,
	            	// which matches the Uri that LoadUsersList builds.
	            	fsList.add(Uri.parse(all_file[i].toString()));
	            }
            }   
        }
    }
    
    public static boolean FileIsExists(Uri fsname){
    	for(int i=0;i<fsList.size();i++){
    		if(fsList.get(i).equals(fsname)){
    			return true;
    		}
    	}
    	return false;
    }

    public static void LoadUsersList(){
        personList= new ArrayList<Person>();
    	//读取当前注册成员列表
        if(FileIsExists(Uri.parse(sDir+"/userslist5.xml"))){
			List<Person> personitems=XmlParase.parasePersonList(XmlParase.ReadXmlFile(sDir+"/userslist5.xml"));
			for (int i = 0; i < personitems.size(); i++) {
				personList.add(personitems.get(i));
			}
		}
    }
    
    public static boolean IsHavePerson(String id){
    	for(int i=0;i<personList.size();i++){
    		if(personList.get(i).id.equals(id)){
    			return true;
    		}
    	}
    	return false;
    }
    /**
     * Linear scan returning the first match, or null if none; with duplicate card numbers the
     * earliest entry wins.
     */
    public static Person FindPersonByCard(String card){
    	for(int i=0;i<personList.size();i++){
    		if(personList.get(i).cardsn.equals(card)){
    			return personList.get(i);
    		}
    	}
    	return null;
    }
    public static Person FindPersonByID(String id){
    	for(int i=0;i<personList.size();i++){
    		if(personList.get(i).id.equals(id)){
    			return personList.get(i);
    		}
    	}
    	return null;
    }
    /**
     * Returns -1 when no entry has this id.
     */
    public static int FindPersonIndexByID(String id){
    	for(int i=0;i<personList.size();i++){
    		if(personList.get(i).id.equals(id)){
    			return i;
    		}
    	}
    	return -1;
    }
    public static void SaveUsersList(){
    	//保存注册成员列表
    	XmlParase.WriteXmlFile(XmlParase.PersonToXml(personList), sDir+"/userslist5.xml", "utf-8");
    }
    
    public static void LoadRecordsList(){
    	recordList=RecordFile.ReadFromFile(sDir+"/recordslist5.dat");
    }
    public static void AppendRecord(Record rs){
    	// Only the file is appended to; recordList in memory is not updated.
    	RecordFile.AppendToFile(sDir+"/recordslist5.dat",rs);
    }
    public static void ClearRecordsList(){
    	//清空现有的所有记录
    	recordList.clear();
    	RecordFile.ReCreate(sDir+"/recordslist5.dat");
    }

}
