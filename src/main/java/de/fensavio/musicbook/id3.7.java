package de.fensavio.musicbook;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

public class id3  extends  B4AClass.ImplB4AClass implements BA.SubDelegator{
	public anywheresoftware.b4a.keywords.Common __c = null;

	public String pictureTypeName(int PicType) throws Exception{
	        String name;
	        
	        // Each case number is the position of PicType in this list of constants, so the list
	        // and the cases must stay in the same order. A value that matches none of them falls
	        // through to "unknown".
	        switch(BA.switchObjectToInt(PicType,
	                pictureType.PIC_ARTIST,
	                pictureType.PIC_ARTISTLOGO,
	                pictureType.PIC_BACKCOVER,
	                pictureType.PIC_BAND,
	                pictureType.PIC_COMPANYLOGO,
	                pictureType.PIC_COMPOSER,
	                pictureType.PIC_CONDUCTOR,
	                pictureType.PIC_COVER,
	                pictureType.PIC_FISH,
	                pictureType.PIC_ICON,
	                pictureType.PIC_ICON_PNG32,
	                pictureType.PIC_ILLUSTRATION,
	                pictureType.PIC_LEADARTIST,
	                pictureType.PIC_LEAFLET,
	                pictureType.PIC_LOCATION,
	                pictureType.PIC_MEDIA,
	                pictureType.PIC_MOVIE,
	                pictureType.PIC_OTHER,
	                pictureType.PIC_PERFORMANCE,
	                pictureType.PIC_RECORDING,
	                pictureType.PIC_TEXTWRITER)){ 
	           case 0:             
	               name = "Artist";                     
	               break;                                        
	           case 1:            
	               name = "Artist Logo";                
	               break;
	           case 2:             
	               name = "Backcover";                  
	               break;                                        
	           case 3:             
	               name = "Band";                       
	               break;                                        
	           case 4:            
	               name = "Company Logo";               
	               break;                                        
	           case 5:             
	               name = "Composer";                   
	               break;                                        
	           case 6:             
	               name = "Conductor";                  
	               break;                                        
	           case 7:             
	               name = "Cover";                      
	               break;                                        
	           case 8:             
	               name = "Fish";                       
	               break;                                        
	           case 9:             
	               name = "Other icon";                 
	               break;                                        
	           case 10:             
	               name = "Icon 32*32 png";             
	               break;                                        
	           case 11:             
	               name = "Illustration";               
	               break;                                        
	           case 12:            
	               name = "Leadartist";                 
	               break;                                        
	           case 13:             
	               name = "Leaflet";                    
	               break;                                        
	           case 14:             
	               name = "Location";                   
	               break;                                        
	           case 15:             
	               name = "Media";                      
	               break;                                        
	           case 16:             
	               name = "Movie";                      
	               break;                                        
	           case 17:            
	               name = "Other";                      
	               break;                                        
	           case 18:             
	               name = "Performance";                
	               break;                                        
	           case 19:            
	               name = "Recording";                  
	               break;                                        
	           case 20:             
	               name = "Textwriter";                 
	               break;        		
	           default:
	               name = "unknown";
	           	break;        		
	        }
	        return name;
	}


    /**
     * Checks for an ID3 marker in the first three bytes and, if it is there, fills the tag fields
     * from the fixed header. It returns -1 when there is no marker, and by then mp3File has
     * already been closed, so the caller must not read from it again. Otherwise it returns 11.
     */
    public long tagTitle(anywheresoftware.b4a.randomaccessfile.RandomAccessFile mp3File) throws Exception{
		byte[] tag = new byte[3];
		// The marker is always read from absolute offset 0, whatever the current file position is.
		mp3File.ReadBytes(tag, 0, 3, 0L);
		long pos;
		if(!decodeText(tag, 3, "8859-1").equals("ID3")) {
			mp3File.Close();
			pos = -1L; 
		}
		else {
			// tagFound is only ever set to true here and never reset, so a value from an earlier
			// file survives a later call that finds no marker.
			tagFound = true;
			// Bytes 3, 4 and 5 come right after the marker, and each is read as an unsigned value
			// from 0 to 255.
			majorVersion = mp3File.ReadUnsignedByte(3L);
			flags = mp3File.ReadUnsignedByte(4L);
			headerFlags = mp3File.ReadUnsignedByte(5L);
			Bit.ToBinaryString(headerFlags);
			// synchsafe size of the tag without its 10-byte header, so the header is added
			tagSize = readSynchsafeInt(mp3File.ReadInt(6L)) + 10;
			anywheresoftware.b4a.keywords.Common.LogImpl("667174428", "TagSize: " + BA.NumberToString(tagSize), 0);
			
			// read extended header
			boolean ExtHeaderflag = hasExtendedHeader(mp3File, tagSize);
			if (!ExtHeaderflag) {
				tagSize = readExtendedSize(mp3File, tagSize - 1000L);
			}
			pos = 11L;
		}
		return pos;
	}

    /**
     * Reads exactly len bytes at the absolute position and decodes them with the charset named by
     * format. len also sets the array size, so a negative len throws before anything is read, and
     * a len of 0 decodes no bytes.
     */
    public String readString(anywheresoftware.b4a.randomaccessfile.RandomAccessFile mp3Filehandle, long position, int len, String format) throws Exception{
		byte[] output = new byte[len];
		mp3Filehandle.ReadBytes(output, 0,len, position);
		return anywheresoftware.b4a.keywords.Common.BytesToString(output, 0, len, format);
	}
}
