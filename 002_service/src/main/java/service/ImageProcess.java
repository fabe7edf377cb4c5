/*
 * Stores, serves and deletes article JPEG images on disk through REST. Names starting with "v" use
 * the vimmagini folder and all others use immagini. Every image is saved as <name>.jpg with a
 * thumbnail mini-<name>.jpg beside it, and deleteImage relies on this naming. Upload reads the
 * first multipart part, scales it twice with Misc_2.getScaledImage and writes both files. Deletion
 * looks up the article in ArticoliValutati or ArticoliWeb to learn which of its three picture
 * slots are set, and removes the files for those slots.
 */
package service;

import Misc.Misc_2;

import entities.ArticoliValutati;
import entities.ArticoliWeb;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.activation.MimetypesFileTypeMap;
import javax.imageio.ImageIO;
import javax.mail.BodyPart;
import javax.mail.MessagingException;
import javax.mail.internet.MimeMultipart;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;
import javax.swing.ImageIcon;
import javax.ws.rs.Consumes;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Response;

@Path ("processimage")
public class ImageProcess {
    
    // The name attribute registers the reference that deleteImage looks up under
    // java:comp/env/persistence/em.
    @PersistenceContext(unitName = "WebMercPU",name="persistence/em")
    private EntityManager em;
    
    

    // POST processimage/{name}: saves the uploaded image and its thumbnail. It replies "<errore/>"
    // on success and an errore element with a message on failure.
    @POST
    @Path("/{name}")
    @Consumes("multipart/*")
    @Produces("text/xml")
    public String  processImage (@PathParam("name") String imageName, MimeMultipart multiPart) {
        String path;
        boolean isProcessed = false;
        if (imageName.startsWith("v")) {
            path = "/Evoluzione/mercatino/mercatino/web/vimmagini/";
        } else {
            path = "/Evoluzione/mercatino/mercatino/web/immagini/";
        }
        // il nome resta un file della cartella delle immagini
        if (!new File(imageName).getName().equals(imageName))
            return "<errore>errore nella gestione della richiesta</errore>";
        // Reached only for plain names; for example "a/b" has getName "b" and was rejected above.
        try {
            // Only the first body part is read; any other parts are ignored.
            BodyPart body  = multiPart.getBodyPart(0);
            BufferedImage bi;
            try (InputStream source = body.getInputStream()) {
                // ImageIO.read returns null when no installed reader recognizes the data, which
                // the check below turns into an IOException.
                bi = ImageIO.read(source);
            }
            if (bi == null)
                throw new IOException("formato immagine non letto: " + imageName);
            // For example, name "123_1" gives immagini/123_1.jpg and immagini/mini-123_1.jpg, the
            // pattern deleteImage uses for slot 1 of article 123.
            File file = new File (path+imageName + ".jpg"); 
            File mini = new File (path+"mini-"+imageName + ".jpg"); 
            // The thumbnail is scaled from the already scaled main image, not from the original.
            ImageIcon main = Misc_2.getScaledImage(new ImageIcon(bi), 600);
            ImageIcon resized = Misc_2.getScaledImage(main, 110);
            
            
            
            Image mini_i = resized.getImage();
            Image main_i = main.getImage();
            RenderedImage miniRendered;
            RenderedImage mainRendered;
            // ImageIO.write needs a RenderedImage, so a plain Image is drawn onto an opaque
            // TYPE_INT_RGB buffer of the icon's size, which also drops any alpha before JPEG
            // encoding.
            if ( mini_i instanceof RenderedImage )
                miniRendered = (RenderedImage) mini_i;
            else {
                BufferedImage buffered =   new BufferedImage(resized.getIconWidth(), resized.getIconHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = buffered.createGraphics();
                g.drawImage(mini_i, 0, 0, null);                     
                    g.dispose();   
                    miniRendered = buffered;
            };
            
            if ( main_i instanceof RenderedImage )
                mainRendered = (RenderedImage) main_i;
            else {
                BufferedImage buffered =   new BufferedImage(main.getIconWidth(), main.getIconHeight(), BufferedImage.TYPE_INT_RGB);
                Graphics2D g = buffered.createGraphics();
                g.drawImage(main_i, 0, 0, null);                     
                    g.dispose();
                    mainRendered = buffered;
                };
                    
            
            // The thumbnail is written first, so a failure writing the main file leaves the
            // thumbnail on disk.
            ImageIO.write(miniRendered,"JPEG",mini);
            ImageIO.write(mainRendered,"jpg",file);
            isProcessed = true;
            Misc_2.logga("##### Immagine salvata: " + file.getName());
        } catch (MessagingException ex) {
            Logger.getLogger(ImageProcess.class.getName()).log(Level.SEVERE, null, ex);
            return "<errore>errore nella gestione della richiesta</errore>";
        } catch (IOException ioe) {
            Logger.getLogger(ImageProcess.class.getName()).log(Level.SEVERE, null, ioe);
            return "<errore>errore nel salvataggio dell'immagine</errore>";
        }
       // An empty errore element means success to the caller.
       if (isProcessed) 
           return "<errore/>";
        else
           return "<errore>errore nel salvataggio dell'immagine</errore>";
    }
    
    // GET processimage/{name}/delete/: removes the main and thumbnail files for each picture slot
    // the article marks as present, and always returns an empty string.
    @GET
    @Path("/{name}/delete/")
    public String deleteImage (@PathParam("name") String idA) {
        Misc_2.logga("deleteImage - tentativo cancellazione : "+idA);
        try {
            // Replaces the injected field with a JNDI lookup; if the lookup fails, nothing is
            // deleted.
            Context ic = new InitialContext();
            this.em = (EntityManager) ic.lookup("java:comp/env/persistence/em");
        } catch (NamingException e) {
            Logger.getLogger(ImageProcess.class.getName()).log(Level.SEVERE, null, e);
            return "";
        } 
       boolean pic1;
       boolean pic2;
       boolean pic3;
       String path;
        if (idA.startsWith("v")) {
            // Drops the first two characters and parses the rest as a Long, so "vA17" looks up 17;
            // a non-numeric remainder throws NumberFormatException out of the method. File names
            // still use the full id, e.g. vimmagini/vA17_1.jpg.
            ArticoliValutati av = em.find(ArticoliValutati.class, Long.valueOf(idA.substring(2,idA.length())));
            if (av == null) {
                Misc_2.logga("##### Articolo non trovato in Articoli Valutati, id: "+idA);
                return "";
            }
            pic1 = av.getPic1();
            pic2 = av.getPic2();
            pic3 = av.getPic3();
            path = "/Evoluzione/mercatino/mercatino/web/vimmagini/";
        } else {
            ArticoliWeb aw = em.find(ArticoliWeb.class, Long.valueOf(idA));
            if (aw == null) {
                Misc_2.logga("##### Articolo non trovato in Articoli Web, id: "+idA);
                return "";
            }
            pic1 = aw.getPic1();
            pic2 = aw.getPic2();
            pic3 = aw.getPic3();
            path = "/Evoluzione/mercatino/mercatino/web/immagini/";
        }
        Misc_2.logga("##### Articolo: "+idA+" pic1: "+pic1+" pic2: "+pic2+" pic3: "+pic3);
        // Each flag guards one slot's pair of files; the results of delete are not checked.
        if (pic1) {
            File f = new File (path+idA+"_1.jpg");
            File minif = new File (path+"mini-"+idA+"_1.jpg");
            Misc_2.logga("deleteImage - cancellazione file se esiste: "+f.exists() + ", id: " + f.getName());
            if (f.exists())
                f.delete();
            if (minif.exists())
                minif.delete();
        }
        if (pic2) {
            File f = new File (path+idA+"_2.jpg");
            File minif = new File (path+"mini-"+idA+"_2.jpg");
            Misc_2.logga("deleteImage - cancellazione file se esiste: "+f.exists() + ", id: " + f.getName());
            if (f.exists())
                f.delete();
            if (minif.exists())
                minif.delete();
        }
        if (pic3) {
            File f = new File (path+idA+"_3.jpg");
            File minif = new File (path+"mini-"+idA+"_3.jpg");
            Misc_2.logga("deleteImage - cancellazione file se esiste: "+f.exists() + ", id: " + f.getName());
            if (f.exists())
                f.delete();
            if (minif.exists())
                minif.delete();
        }
        return "";
    }
    
    // GET processimage/{name}: answers 404 when the file is missing or the name has directory
    // parts. Otherwise it returns the file with a content type guessed from its extension by
    // MimetypesFileTypeMap.
    @GET
    @Path("/{name}")
    @Produces("image/*")
    public Response getImage (@PathParam("name") String image) {
        String path = "";
        if (image.startsWith("v")) {
            path = "/Evoluzione/mercatino/mercatino/web/vimmagini/";
        } else {
            path = "/Evoluzione/mercatino/mercatino/web/immagini/";
        }
        File f = new File (path + image +  ".jpg");
        // il nome resta un file della cartella delle immagini
        if (!f.exists() || !new File(image).getName().equals(image))
            throw new WebApplicationException(404);
        
        String mt = new MimetypesFileTypeMap().getContentType(f);
        return Response.ok(f,mt).build();
    }
    
}
