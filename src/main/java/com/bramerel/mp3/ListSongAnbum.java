/*
 * Holds one album cell: cover URL, name, author, Viewpoint value and album page URL, as public
 * fields that MainListMenuActivity assigns directly and AdapterSongAnbum reads.
 */
package com.bramerel.mp3;

public class ListSongAnbum {
	public String ImagUrl;
	public String NameSongAlbum;
	public String authorAlbum;
	public String Viewpoint;
	public String UrlAlbum;
	public void setImagUrl(String ImagUrl){
		this.ImagUrl=ImagUrl;
	}
	public void setUrlAlbum(String UrlAlbum){
		this.UrlAlbum=UrlAlbum;
	}
	public void setNameSongAlbum(String NameSongAlbum){
		this.NameSongAlbum=NameSongAlbum;
	}
	public void setauthorAlbum(String authorAlbum){
		this.authorAlbum=authorAlbum;
	}
	public void setViewpoint(String Viewpoint){
		this.Viewpoint=Viewpoint;
	}

}
