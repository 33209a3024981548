/*
 * A lazily created singleton that reads and writes text files and copies and deletes files.
 * saveFile and readFile take paths relative to the external storage root. writeToSd and readFromSd
 * take full paths. Read and write failures are printed and swallowed, so callers only see null or
 * an unchanged file. copyFile is the only method that passes its IOException to the caller.
 */
package com.belvotro.frame.util;

import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtil {
    
    private static FileUtil fileUtil = null;
    
    /**
     * Read once when the single instance is built. Relative paths are appended with no separator,
     * so they must start with "/", e.g. "/a.txt" becomes root + "/a.txt".
     */
    private String rootPath = Environment.getExternalStorageDirectory().getPath();
    
    /**
     * Synchronized so that two threads calling for the first time still share one instance.
     */
    public static synchronized FileUtil getInstance(){
       if(fileUtil == null){
           fileUtil = new FileUtil();
       } 
       return fileUtil;
    }

    /**
     * Writes on a new background thread and returns at once, replacing any existing content. The
     * caller gets no signal when the write finishes, so an immediate readFile may still see the
     * old content or null.
     */
    public void saveFile(final String path, final String content){
        new Thread(){
            @Override
            public void run() {
                FileOutputStream fos = null;
                OutputStreamWriter osw = null;
                BufferedWriter bw = null;
                try {
                    fos = new FileOutputStream(rootPath+path);
                    osw = new OutputStreamWriter(fos);
                    bw = new BufferedWriter(osw);
                    bw.write(content);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Flushes the writer chain before closing each stream, outermost first.
                    try {
                        if(bw != null) {
                            bw.flush();
                        }
                        if(osw != null) {
                            osw.flush();
                        }
                        if(bw != null) {
                        bw.close();
                        }
                        if(osw != null) {
                            osw.close();
                        }
                        if(fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Returns null when the file is missing. Otherwise it returns the lines joined without their
     * line breaks, e.g. "a\nb" becomes "ab". After a read error it returns whatever text was
     * gathered before the error.
     */
    public String readFile(String path){
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        File file = new File(rootPath+path);
        if ( !file.exists() ) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
		try {
			fis = new FileInputStream(rootPath+path);
			isr = new InputStreamReader(fis);
			br = new BufferedReader(isr);
			String temp;
			while((temp=br.readLine())!=null){
				sb.append(temp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				if(br != null) {
					br.close();
				}
				if(isr != null) {
					isr.close();
				}
				if(fis != null) {
					fis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} 
		return sb.toString();
    }

    /**
     * Does nothing when either argument is null. It creates missing parent directories, then
     * overwrites the file at the full path synchronously.
     */
    public void writeToSd(String path, String content){
        if(path == null || content == null){
            return;
        }
        File file = new File(path);
        String dir = file.getParent();
        File dirFile = new File(dir);
        if(!dirFile.exists()){
            dirFile.mkdirs();
        }
        FileOutputStream fos = null;
        OutputStreamWriter osw = null;
        BufferedWriter bw = null;
        try {
            fos = new FileOutputStream(path);
            osw = new OutputStreamWriter(fos);
            bw = new BufferedWriter(osw);
            bw.write(content);
            bw.flush();
            osw.flush();
            bw.close();
            osw.close();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null for a null path, a missing file or an IOException; otherwise it returns the
     * lines joined without line breaks, as readFile does.
     */
    public String readFromSd(String path){
        if(path == null){
            return null;
        }
        FileInputStream fis = null;
        InputStreamReader isr = null;
        BufferedReader br = null;
        File file = new File(path);
        if ( !file.exists() ) {
            return null;
        }
        StringBuffer sb = new StringBuffer();
        try {
            fis = new FileInputStream(path);
            isr = new InputStreamReader(fis);
            br = new BufferedReader(isr);
            String temp;
            while((temp=br.readLine())!=null){
                sb.append(temp);
            }
            br.close();
            isr.close();
            fis.close();
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } 
        return null;
    }

    /**
     * Copies in 1024-byte chunks until read returns -1, overwriting newPath. Errors propagate to
     * the caller.
     */
    public void copyFile(String oldPath,String newPath) throws IOException {
        FileInputStream fis = new FileInputStream(new File(oldPath));
        BufferedInputStream inbuff = new BufferedInputStream(fis);
        FileOutputStream fos = new FileOutputStream(new File(newPath));
        BufferedOutputStream outbuff = new BufferedOutputStream(fos);
             
        byte[] b = new byte[1024];
        int len;
        do {
            len = inbuff.read(b);
            if (len ==-1)break;
            outbuff.write(b,0,len);
        }while(true);
        outbuff.flush();
        outbuff.close();
        fos.close();
        
        inbuff.close();
        fis.close();
    }

    /**
     * Only acts on an existing directory. A plain file passed in directly is left in place. Each
     * child is handled depth first, so the directory is empty by the time folder.delete runs.
     */
    public void deleteFolder(File folder) {
        if(folder== null || folder.exists()==false){
            return;
        }
        if(folder.isDirectory()){
            File[] files = folder.listFiles();
            for(File file : files){
                deleteFolder(file);
                // For regular files this is the call that removes them, because the recursive call
                // returns early on non-directories.
                file.delete();
            }
            folder.delete();
        }else{
            return;
        }
    }

}
