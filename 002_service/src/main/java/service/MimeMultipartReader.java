package service;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.mail.MessagingException;
import javax.mail.internet.MimeMultipart;
import javax.mail.util.ByteArrayDataSource;
import javax.ws.rs.Consumes;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyReader;
import javax.ws.rs.ext.Provider;

/**
 * Legge il corpo multipart di una richiesta come MimeMultipart (ImageProcess.processImage).
 */
@Provider
@Consumes("multipart/*")
public class MimeMultipartReader implements MessageBodyReader<MimeMultipart> {

    @Override
    public boolean isReadable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
        return type == MimeMultipart.class;
    }

    @Override
    public MimeMultipart readFrom(Class<MimeMultipart> type, Type genericType, Annotation[] annotations, MediaType mediaType,
            MultivaluedMap<String, String> httpHeaders, InputStream entityStream) throws IOException, WebApplicationException {
        try {
            // The media type string carries the boundary parameter that MimeMultipart needs to
            // split the parts, for example multipart/form-data; boundary=XyZ in the test.
            return new MimeMultipart(new ByteArrayDataSource(entityStream, mediaType.toString()));
        } catch (MessagingException ex) {
            // MessagingException is not an IOException, so it is wrapped to reach the client as
            // status 400.
            throw new WebApplicationException(ex, 400);
        }
    }

}
