/*
 * Gives JAXB one factory method for each request, response and nested result type in the package,
 * and each call returns a new instance with no state shared between calls.
 */
package zendelia;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB looks for factory methods on classes carrying this annotation when it builds a context for
 * the package.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * The public no-argument constructor lets JAXB or callers create the registry reflectively.
     */
    public ObjectFactory() {
    }

    public IsAbilitatoResponse createIsAbilitatoResponse() {
        return new IsAbilitatoResponse();
    }

    public CanWorkResponse createCanWorkResponse() {
        return new CanWorkResponse();
    }

    public GetVersionResponse createGetVersionResponse() {
        return new GetVersionResponse();
    }

    public SetProductResponse createSetProductResponse() {
        return new SetProductResponse();
    }

    public GetVersion createGetVersion() {
        return new GetVersion();
    }

    public SetProduct createSetProduct() {
        return new SetProduct();
    }

    public ArrayOfString createArrayOfString() {
        return new ArrayOfString();
    }

    public CanWork createCanWork() {
        return new CanWork();
    }

    /**
     * Nested result types get their own methods, named by joining the outer and inner class names.
     */
    public IsAbilitatoResponse.IsAbilitatoResult createIsAbilitatoResponseIsAbilitatoResult() {
        return new IsAbilitatoResponse.IsAbilitatoResult();
    }

    public IsAbilitato createIsAbilitato() {
        return new IsAbilitato();
    }

    public CanWorkResponse.CanWorkResult createCanWorkResponseCanWorkResult() {
        return new CanWorkResponse.CanWorkResult();
    }

    public GetVersionResponse.GetVersionResult createGetVersionResponseGetVersionResult() {
        return new GetVersionResponse.GetVersionResult();
    }

    public SetProductResponse.SetProductResult createSetProductResponseSetProductResult() {
        return new SetProductResponse.SetProductResult();
    }

}
