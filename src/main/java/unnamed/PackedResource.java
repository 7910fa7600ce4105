package unnamed;

import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.Image;

public final class PackedResource
{
    private byte version;                // version : Format version byte at the start of the resource
    private boolean verbose;             // verbose : Enables verbose logging
    private String resourcePath;             // resourcePath : String - path to packed resource file.
    private byte[] buffer;                   // buffer : Read buffer containing full read data
    
    // -----------------------
    // PNG signature/footer data used when composing PNG streams
    private static final byte[] pngHeader =
    {
        (byte)'\211', 'P', 'N', 'G', '\r', '\n', '\032', '\n',
        0, 0, 0, 0xD, 'I', 'H', 'D', 'R'
    };
    private static final byte[] pngTrailer =
    {
        0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte)'\256', 'B', '`', (byte)'\202'
    };    
    
    // Reads the format version byte from the start of the resource.
    public PackedResource(String path, boolean verboseLogging) throws Exception
    {
	buffer =  null;
        resourcePath = path;            
        verbose =   verboseLogging;
        DataInputStream dis =                                  
            new DataInputStream(getClass().getResourceAsStream(resourcePath));
        
        // Only the first byte is read here. The version decides whether createImage skips two
        // leading data bytes.
        version = dis.readByte();       
        dis.close();
    }

    // ---- Read a chunk (either from file or from buffer) ----    
    // Layout of the packed resource: one version byte, then entries of
    //
    // +-------------------------+-------------------+------------------+
    // | short [len] (LE)        | short [id] (LE)   | byte [len - 2]   |
    // | counts id and data      |                   | data             |
    // +-------------------------+-------------------+------------------+
    //
    // Returns the data of the entry with the given id, or null if there is none.
    public final byte[] readChunk(int id) throws Exception
    {
	DataInputStream dis;                      
	byte[] chunk;
        
        if (buffer == null)
        {                                        
            if(verbose == true)
            {
                System.out.println("readFile(" + id + "): data not bufferred.");
            }            
            dis = new DataInputStream(getClass().getResourceAsStream(resourcePath));
            // Skips the version byte so that the stream points at the first entry's length.
            dis.skip(1);                    
            byte[] header = new byte[2];  

            dis.readFully(header,  0,  header.length);       
            // Little-endian: the high byte is sign-extended by the shift and the low byte is
            // masked. For example, bytes 0x34,0x12 give 0x1234.
            short chunkLen = (short)((header[1]  <<  8) | (header[0] & 0xff));  

            dis.readFully(header,  0,  header.length);    
            while((short)((header[1]  <<  8) | (header[0] & 0xff)) != id)     
            {                   
    				
                // The length counts the 2 id bytes already read, so the skip is chunkLen-2 to
                // reach the next entry's header. skipBytes keeps skipping where a buffered stream
                // skips only what it holds.
                dis.skipBytes(chunkLen - 2);                    

                // If fewer than 2 header bytes are left, the file has ended without a match and
                // the method returns null.
                if(dis.read(header,  0,  header.length) < 2)  
                {                    
                        
                    dis.close(); 
                    return  null;             
                }                    

                chunkLen = (short)((header[1]  <<  8) | (header[0] & 0xff));  
                dis.readFully(header,  0,  header.length);                    
            }                             
			
            
            chunk = new byte[(short)(chunkLen -  2)];       
            dis.readFully(chunk,  0,  chunk.length);           

            dis.close();
        }              
        else                 
        {     
		
            if(verbose == true)
            {
                System.out.println("readFile(" + id + "): data bufferred.");
            }
            // Offset 1 passes over the version byte. Each entry takes len+2 bytes: 2 for the
            // length plus len for the id and data.
            int res_pos = 1;
            
            short len = (short)((buffer[res_pos + 1]  <<  8) | (buffer[res_pos] & 0xff)); 

            while((short)((buffer[res_pos + 3]  <<  8) | (buffer[res_pos + 2] & 0xff)) != id)     
            {
                // For example, an entry at position 1 with len 10 puts the next entry at 13.
                res_pos += len + 2;                 
                if(res_pos >= buffer.length) 
                {                     
                    return  null;       
                }              

                len = (short)((buffer[res_pos + 1]  <<  8) | (buffer[res_pos] & 0xff));             
            }       
			
            // The data length is len-2, because len includes the id. The data starts 4 bytes after
            // the entry's start.
            chunk = new byte[(short)(len -  2)];              
            System.arraycopy(buffer,  res_pos + 4,  chunk,  0,  chunk.length);      
        }        

        return  chunk; 
    }

    // ---- Constructing an image from a resource containing raw data ----
    // Builds a PNG stream from the entry data by prepending the known PNG
    // header and appending the known PNG trailer. In version 1 the first
    // two bytes of the entry data are skipped.
    public final Image createImage(int id) throws Exception
    {
	byte[] chunk = readChunk(id);
	byte[] imageStream =  null;
        
        // Bail out if chunk couldn't be found
        if (chunk == null)
        {                                           
            return  null;        
        }              

        // Adjust offsets/length for differing version formats.
        int src_offset = 0;
        // 28 = 16 header bytes + 12 trailer bytes. For example, 100 data bytes make a 128-byte
        // stream, or 126 in version 1.
        int total = chunk.length + 28;
        if (version == 1)
        {
            src_offset += 2;
            total -= 2;
        }
        
        imageStream =  new byte[total];                    
        System.arraycopy(pngHeader,  0,  imageStream,  0,  16);              
        // The entry must begin with the IHDR length and type already stripped, so the first 16
        // bytes come from pngHeader.
        System.arraycopy(chunk,  src_offset,  imageStream,  16,  total - (16 + 12)); 
        System.arraycopy(pngTrailer,  0,  imageStream,  total - 12,  12);  
        return  Image.createImage(imageStream,  0,  imageStream.length); 
    }    
    
    // ---- Оптимизация - кэширует весь файл в памяти для последующей обработки. ----   
    public final void bufferData() throws Exception
    {
        // If a buffer already exists, leave the existing buffer as-is and return.
        if (buffer != null)
        {                                           
            return;        
        }              

        // Open resource stream and read all bytes into buffer.
        DataInputStream dis = 
            new DataInputStream(getClass().getResourceAsStream(resourcePath));  
            
        Vector blocks = new Vector();    
            
        int count = 0;          
        byte[] data;
        do
        {                     
            data = new byte[1024];                    
            count = dis.read(data);     
            // A read may return fewer bytes before the end of the stream, so the block is topped
            // up until it is full or the stream ends.
            int more = 0;
            while (count > 0 && count < 1024 && (more = dis.read(data, count, 1024 - count)) > 0)
            {
                count += more;
            }
            blocks.addElement(data);
        }   
        while(count == 1024);       
        
        // All elements except the last are full 1024-byte blocks. For example, 3 elements with
        // count=200 give 2048+200=2248 bytes.
        int len = (blocks.size() - 1) * 1024;  
        
        // Finalize last buffer portion into our total length
        if (count !=  -1)
        {                                           
            len += count;        
        }              
            
        this.buffer = new byte[len] ;
        
        // Copy each 1KB buffer into the buffer
        for(int i = 0;i < blocks.size() - 1;i++) 
        {                      
            data = (byte[])blocks.elementAt(i);                     
            System.arraycopy(data,  0,  buffer,  i * 1024,  1024);            
        }                    

        // Copy last read, if valid
        if (count !=  -1)
        {                                           
            data = (byte[])blocks.lastElement();           
            System.arraycopy(data,  0,  buffer,  (blocks.size() - 1) * 1024,  count);    
        }              

        dis.close();                     
        blocks.removeAllElements();               
        System.gc();    
    }

    // ---- Освобождение резерва, пробитого под исходные данные ресурса. ----    
    public final void unbufferData()
    {
        // After this, readChunk falls back to reading the resource stream on every call.
        buffer = null;            
        System.gc();    
    }    
}
