/*
 * Serializable bundle of a user id, one CommunityContentDao post, a list of FileAuthoryDao
 * visibility entries, an AudioFileDao and an optional list of FileBean entries. The four-argument
 * constructor sets everything except ListDeleteFile. Only setListDeleteFile assigns that list,
 * which otherwise stays null.
 */
package renrolin.net.dao;

import java.io.Serializable;
import java.util.List;

import renrolin.net.bean.FileBean;

public class CommunityDao implements Serializable{

	/**
	 * 有则是编辑, 无则是提交
	 */
	//IF Object(Post).ID=0  新增和编辑的共有方法
    /*编辑和新增共有字段：

（必传字段） UserId， * Post,FileAuthory（音频传值是null）； */
    private String UserId;

    private CommunityContentDao Post;//话题实体

    /**
     * The list is kept as passed; this class never copies it, checks it or reads from it.
     */
    private List<FileAuthoryDao> FileAuthory;

    private AudioFileDao AudioFile;
//---------------------------------编辑-------------------------------
/*编辑可选字段：*/private List<FileBean> ListDeleteFile;//删除附件列表


	public CommunityDao() {

    }

    /**
     * Stores the given post, list and audio objects by reference, so later changes made through
     * the caller's references show up here too.
     */
    public CommunityDao(String UserId, CommunityContentDao Post, List<FileAuthoryDao> FileAuthory, AudioFileDao mAudioFileDao) {
        this.UserId = UserId;
        this.Post = Post;
        this.FileAuthory = FileAuthory;
        this.AudioFile = mAudioFileDao;
    }

	public void setListDeleteFile(List<FileBean> listDeleteFile) {
		ListDeleteFile = listDeleteFile;
	}

	public List<FileBean> getListDeleteFile() {
		return ListDeleteFile;
	}

	public CommunityContentDao getPost() {
        return Post;
    }

    public void setPost(CommunityContentDao Post) {
        this.Post = Post;
    }

    public List<FileAuthoryDao> getFileAuthory() {
        return FileAuthory;
    }

    public void setFileAuthory(List<FileAuthoryDao> FileAuthory) {
        this.FileAuthory = FileAuthory;
    }

    public AudioFileDao getAudioFile() {
        return AudioFile;
    }

    public void setAudioFile(AudioFileDao audioFile) {
        AudioFile = audioFile;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

}
