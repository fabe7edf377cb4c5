/*
 * JAXB binding for a SetProductResponse element. The root holds one SetProductResult, and that
 * result keeps its mixed content as a list of text and child element nodes in document order, so
 * callers read the answer by walking getContent().
 */
package zendelia;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"setProductResult"})
@XmlRootElement(name = "SetProductResponse")
public class SetProductResponse {

    // Null when the element is absent from the unmarshalled XML, and the getter returns it
    // unchanged.
    @XmlElement(name = "SetProductResult")
    protected SetProductResult setProductResult;

    public SetProductResult getSetProductResult() {
        return setProductResult;
    }

    /** Mixed content: the first element node holds the answer's fields. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"content"})
    public static class SetProductResult {

        @XmlMixed
        @XmlAnyElement
        protected List<Object> content;

        public List<Object> getContent() {
            // Created lazily, so callers always get a list they can read or append to, even before
            // anything was unmarshalled.
            if (content == null) {
                content = new ArrayList<Object>();
            }
            return this.content;
        }
    }
}
