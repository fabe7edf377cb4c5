/*
 * Maps the CanWorkResponse root element, whose single child CanWorkResult carries untyped mixed
 * content.
 */
package zendelia;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {"canWorkResult"})
@XmlRootElement(name = "CanWorkResponse")
public class CanWorkResponse {

    @XmlElement(name = "CanWorkResult")
    protected CanWorkResult canWorkResult;

    /** Mixed content: the first element node holds the answer's fields. */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {"content"})
    public static class CanWorkResult {

        // With @XmlMixed and @XmlAnyElement, text nodes become Strings and child elements become
        // DOM Element objects, kept in document order.
        @XmlMixed
        @XmlAnyElement
        protected List<Object> content;
    }
}
