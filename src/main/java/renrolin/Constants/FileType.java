/*
 * Holds file extension strings that include the leading dot, ready to compare with the end of a
 * file name.
 */
package renrolin.Constants;

public interface FileType {

    String TXT = ".txt";
    String PDF = ".pdf";
    String DOC = ".doc";
    String DOCX = ".docx";
    String PPT = ".ppt";
    String XLS = ".xls";
    String XLSX = ".xlsx";
    String AVI = ".avi";
    String MP3 = ".mp3";
    String WAV = ".wav";
    String RMVB = ".rmvb";
    String FLV = ".flv";
    String MP4 = ".mp4";

}
