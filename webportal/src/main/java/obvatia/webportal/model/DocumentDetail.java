/*
 * Request-scoped bean that describes one document or folder entry by name, file path, date,
 * display type, index and expand flag. The type values are icon class strings, apart from the
 * folder marker. extractType maps a file name's extension to one of those types by checking fixed
 * extension lists in a set order. getFile opens the file at documentPath as PrimeFaces
 * StreamedContent, so documentPath must be set before it is called.
 */
package obvatia.webportal.model;

import obvatia.webportal.util.Logger;
import obvatia.webportal.util.WEBUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;

import javax.enterprise.context.RequestScoped;
import javax.faces.context.FacesContext;
import javax.inject.Named;

import org.primefaces.model.DefaultStreamedContent;
import org.primefaces.model.StreamedContent;

@Named
@RequestScoped
public class DocumentDetail implements Serializable { 

	private static final long serialVersionUID = 1L; 

	/**
	 * Unlike the other type values this is a plain marker, not an icon class; getTypeFolder
	 * exposes it so a view can compare an entry's type against it.
	 */
	public static final String TYPE_FOLDER = "folder";
	public static final String TYPE_FILE = "fa fa-file-o";
	public static final String TYPE_VIDEO = "fa fa-file-video-o";
	public static final String TYPE_IMAGE = "fa fa-file-image-o";
	public static final String TYPE_PDF = "fa fa-file-pdf-o";
	public static final String TYPE_DOC = "fa fa-file-word-o";
	public static final String TYPE_XLS = "fa fa-file-excel-o";
	public static final String TYPE_PPT = "fa fa-file-powerpoint-o";
	public static final String TYPE_AUDIO = "fa fa-file-audio-o";
	public static final String TYPE_TEXT = "fa fa-file-text-o";
	public static final String TYPE_HTML = "fa fa-file-code-o";
	public static final String TYPE_ZIP = "fa fa-file-archive-o";
	
	/**
	 * Holds every file type constant but not TYPE_FOLDER, so a folder is never counted as a file
	 * type.
	 */
	public static final String[] ALL_SUPPORTED_FILE_TYPES = { TYPE_FILE, TYPE_VIDEO, TYPE_IMAGE, TYPE_PDF, TYPE_DOC, TYPE_XLS, TYPE_PPT, TYPE_AUDIO, TYPE_TEXT, TYPE_HTML, TYPE_ZIP };
	
	/**
	 * Extensions are stored without the leading dot and are compared ignoring case.
	 */
	private static final String[] FILE_EXT_IMAGE = { "jpg", "jpeg", "tiff", "tif", "png", "bmp", "gif" };
	private static final String[] FILE_EXT_AUDIO = { "mp3", "wav" };
	private static final String[] FILE_EXT_VIDEO = { "webm", "mkv", "flv", "flv", "vob", "ogv", "ogg", "avi", "mov", "qt", "wmv", "asf", "mp4", "m4p", "m4v", "mpg", "mp2", "mpeg", "mpe", "mpv", "mpg", "mpeg", "m2v", "m4v", "3gp", "3g2", "mxf", "roq", "nsv" };
	private static final String[] FILE_EXT_XLS = { "xls", "xlsx", "csv" };
	private static final String[] FILE_EXT_DOC = { "doc", "docx" };
	private static final String[] FILE_EXT_PPT = { "ppt", "pptx" };
	private static final String[] FILE_EXT_PDF = { "pdf" };
	private static final String[] FILE_EXT_HTML = { "html", "htm", "xml" };
	private static final String[] FILE_EXT_ZIP = { "zip", "rar", "7z", "tar", "gz", "bz2", "arj" };
	private static final String[] FILE_EXT_TEXT = { "txt", "rtf", "properties" };
	
	private String documentName = null;
	private String documentPath = null;
	private Date documentDate = null;
	/**
	 * An entry whose type is never set shows as a generic file.
	 */
	private String documentType = TYPE_FILE;
	private int index = 0;
	private boolean expand;
	
	public String getDocumentType() {
		return documentType;
	}
	
	public void setDocumentType(String documentType) {
		this.documentType = documentType;
	}

	public String getDocumentName() {
		return documentName;
	}
	
	public void setDocumentName(String documentName) {
		this.documentName = documentName;
	}
 
	public String getDocumentPath() {
		return documentPath;
	}

	public void setDocumentPath(String documentPath) {
		this.documentPath = documentPath;
	}

	public Date getDocumentDate() {
		return documentDate;
	}
	
	public void setDocumentDate(Date documentDate) {
		this.documentDate = documentDate;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
	/**
	 * Returns the name as is, which is null until setDocumentName is called.
	 */
	@Override
	public String toString() {
		return documentName;
	}

	public boolean isExpand() {
		return expand;
	}
	
	public void setExpand(boolean expand) {
		this.expand = expand;
	}
	
	/**
	 * The content type comes from Files.probeContentType and falls back to
	 * "application/octet-stream" when probing returns null or throws. When the file cannot be
	 * opened, the error goes to WEBUtilities.handleException for the current Faces context and the
	 * method returns null. A null documentPath makes Paths.get throw before either try block runs.
	 */
	public StreamedContent getFile() { 
		StreamedContent file = null;
		Logger.debug("intialize StreamedContent for " + documentPath);
		Path path = Paths.get(documentPath);
		String contentType = "application/octet-stream";
		try {
			String probedType = Files.probeContentType(path);
			if (probedType != null) contentType = probedType;
		} catch (IOException e) {
			Logger.log("Unable to get content type for path " + path, e);
		}
		try {
			// The stream is not closed here; it is handed to the StreamedContent, which reads it
			// when the download is served.
			InputStream stream = new FileInputStream(new File(documentPath)); 
			file = new DefaultStreamedContent(stream, contentType, documentName);
		} catch (FileNotFoundException e) { 
			WEBUtilities.handleException("Unable to open document " + documentName, e, FacesContext.getCurrentInstance());
		}
		Logger.debug("\treturns " + file);
        return file;
    } 
 
	public String getTypeFolder() {
		return TYPE_FOLDER;
	}
	
	/**
	 * The extension is the text after the last dot. "Report.Final.PDF" gives "PDF", which matches
	 * "pdf" and returns TYPE_PDF. ".profile" has its dot at 0, so the extension stays empty and
	 * the result is TYPE_FILE. "notes." also gives an empty extension and TYPE_FILE. A null
	 * fileName throws NullPointerException.
	 */
	public static String extractType(String fileName) {
		String fileExt = "";
         
		int index = fileName.lastIndexOf(".");
        // Requiring index > 0 means a name that starts with a dot and has no other dot counts as
        // having no extension.
        if (index > 0) fileExt = fileName.substring(index + 1, fileName.length());
        
        if ("".equalsIgnoreCase(fileExt.trim())) return TYPE_FILE;
         
        // The first list that holds the extension decides the type, so the order of these loops is
        // the order of precedence.
        for (String s : FILE_EXT_XLS) {
        	if (s.equalsIgnoreCase(fileExt)) return TYPE_XLS;
        }
        for (String s : FILE_EXT_DOC) {
        	if (s.equalsIgnoreCase(fileExt)) return TYPE_DOC;
        }
        for (String s : FILE_EXT_PPT) {
        	if (s.equalsIgnoreCase(fileExt)) return TYPE_PPT;
        }
        for (String s : FILE_EXT_PDF) {
        	if (s.equalsIgnoreCase(fileExt)) return TYPE_PDF;
        }
        for (String s : FILE_EXT_HTML) {
        	if (s.equalsIgnoreCase(fileExt)) return TYPE_HTML;
        }
        for (String s : FILE_EXT_ZIP) {
        	if (s.equalsIgnoreCase(fileExt)) return TYPE_ZIP;
        }
        for (String s : FILE_EXT_TEXT) {
        	if (s.equalsIgnoreCase(fileExt)) return TYPE_TEXT;
        }
        for (String s : FILE_EXT_IMAGE) {
        	if (s.equalsIgnoreCase(fileExt)) return TYPE_IMAGE;
        }
        for (String s : FILE_EXT_AUDIO) {
        	if (s.equalsIgnoreCase(fileExt)) return TYPE_AUDIO;
        }
        for (String s : FILE_EXT_VIDEO) {
        	if (s.equalsIgnoreCase(fileExt)) return TYPE_VIDEO;
        }
        // An extension found in no list is shown as a generic file.
        return TYPE_FILE;
	}

}
