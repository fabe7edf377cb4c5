/*
 * Supplies a no-argument factory method for each JAXB-bound class in this package, including the
 * result classes nested in the response types, so the JAXB runtime can create instances when it
 * builds objects from XML. Each method returns a new, empty object, and nothing is cached or
 * shared.
 */
package zendelia;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This annotation lets JAXB find these create methods when the class is given to a JAXBContext.
 * The class declares no element mappings, only constructors.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB creates the registry by reflection, which needs this public no-argument constructor.
     */
    public ObjectFactory() {
    }

    public IsAbilitatoResponse createIsAbilitatoResponse() {
        return new IsAbilitatoResponse();
    }

    public SetProduct createSetProduct() {
        return new SetProduct();
    }

    public ArrayOfString createArrayOfString() {
        return new ArrayOfString();
    }

    public IsAbilitato createIsAbilitato() {
        return new IsAbilitato();
    }

    /**
     * Nested result types are static member classes, so they are created without an enclosing
     * response instance.
     */
    public CanWorkResponse.CanWorkResult createCanWorkResponseCanWorkResult() {
        return new CanWorkResponse.CanWorkResult();
    }

    public GetVersionResponse.GetVersionResult createGetVersionResponseGetVersionResult() {
        return new GetVersionResponse.GetVersionResult();
    }

    public IsAbilitatoResponse.IsAbilitatoResult createIsAbilitatoResponseIsAbilitatoResult() {
        return new IsAbilitatoResponse.IsAbilitatoResult();
    }

    public GetVersion createGetVersion() {
        return new GetVersion();
    }

    public SetProductResponse createSetProductResponse() {
        return new SetProductResponse();
    }

    public CanWork createCanWork() {
        return new CanWork();
    }

    public CanWorkResponse createCanWorkResponse() {
        return new CanWorkResponse();
    }

    public SetProductResponse.SetProductResult createSetProductResponseSetProductResult() {
        return new SetProductResponse.SetProductResult();
    }

    public GetVersionResponse createGetVersionResponse() {
        return new GetVersionResponse();
    }

}
