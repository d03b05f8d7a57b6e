/*
 * toXml turns annotated fields into a tree of Out nodes and renders it. fromXml parses with
 * DOCTYPEs and external entities switched off, then read fills a new instance field by field. Both
 * directions use fields() for the annotated non-static fields, from subclass to superclass, and
 * resolve the same parent, tag and name path, so a value written as an attribute is read back from
 * that attribute. Values go out through String.valueOf and come back through ValueCasterFactory,
 * chosen by the field type's simple name.
 */
package com.nd.sdp.im.common.utils.xml;

import com.nd.sdp.im.common.utils.reflect.InstanceFactory;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlAttribute;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlObject;
import com.nd.sdp.im.common.utils.xmlUtils.annotation.XmlSerializable;
import com.nd.sdp.im.common.utils.xmlUtils.typeInstantiation.ListInstantiationFactory;
import com.nd.sdp.im.common.utils.xmlUtils.valueCaster.ValueCasterFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

/**
 * Writes and reads the XML of message bodies from their annotations: the class's XmlSerializable
 * root tag, XmlAttribute fields (attributes of the root or of a child tag, or a child tag's text)
 * and XmlObject fields (nested objects or lists of them under a tag, inside a parent tag when
 * given). Fields of superclasses count too; null values are left out.
 */
public final class XmlUtils {

    private XmlUtils() {
    }

    /**
     * A null object gives an empty string. A class with no XmlSerializable on itself or any
     * superclass throws IllegalArgumentException.
     */
    public static String toXml(Object object) {
        if (object == null) {
            return "";
        }
        // The nearest annotation wins, so a subclass's root tag overrides its superclass's.
        XmlSerializable root = findRoot(object.getClass());
        if (root == null) {
            throw new IllegalArgumentException(object.getClass() + " is not XmlSerializable");
        }
        return write(root.root(), object);
    }

    /**
     * Null or blank input gives null. Any parse or mapping failure also gives null, after its
     * stack trace is printed.
     */
    public static <T> T fromXml(Class<T> clazz, String xml) {
        if (clazz == null || xml == null || xml.trim().isEmpty()) {
            return null;
        }
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // DOCTYPEs are refused and external entities and DTDs are not loaded, so the input
            // can't make the parser fetch other resources or expand its own entity definitions.
            trySetFeature(factory, "http://apache.org/xml/features/disallow-doctype-decl", true);
            trySetFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
            trySetFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
            trySetFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            factory.setExpandEntityReferences(false);
            Document document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
            return read(clazz, document.getDocumentElement());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A parser that doesn't know a feature throws ParserConfigurationException. It is swallowed so
     * the remaining settings are still applied.
     */
    private static void trySetFeature(DocumentBuilderFactory factory, String feature, boolean value) {
        try {
            factory.setFeature(feature, value);
        } catch (ParserConfigurationException e) {
            // feature not known to this parser implementation
        }
    }

    private static XmlSerializable findRoot(Class<?> clazz) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            XmlSerializable root = c.getAnnotation(XmlSerializable.class);
            if (root != null) {
                return root;
            }
        }
        return null;
    }

    /**
     * Subclass fields come first, then each superclass's up to Object; this order sets the order
     * of attributes and children in the output.
     */
    private static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                if (field.getAnnotation(XmlAttribute.class) != null || field.getAnnotation(XmlObject.class) != null) {
                    // Needed so that private fields can be read in build and set in read.
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** One element being written: its attributes, text and children in order. */
    private static final class Out {
        final String tag;
        /**
         * Insertion-ordered, so attributes are written in field order; a name put twice keeps its
         * first position but takes the last value.
         */
        final Map<String, String> attributes = new LinkedHashMap<>();
        final List<Out> children = new ArrayList<>();
        String text;

        Out(String tag) {
            this.tag = tag;
        }

        /**
         * Reuses the existing child with this tag or appends a new one, so XmlAttribute fields
         * naming the same tag or parent share one element.
         */
        Out child(String tag) {
            for (Out child : children) {
                if (child.tag.equals(tag)) {
                    return child;
                }
            }
            Out child = new Out(tag);
            children.add(child);
            return child;
        }

        void appendTo(StringBuilder sb) {
            sb.append('<').append(tag);
            for (Map.Entry<String, String> a : attributes.entrySet()) {
                sb.append(' ').append(a.getKey()).append("=\"").append(escape(a.getValue())).append('"');
            }
            // An element with neither text nor children is self-closed, for example <a x="1"/>.
            if (text == null && children.isEmpty()) {
                sb.append("/>");
                return;
            }
            sb.append('>');
            // Text is written before any children.
            if (text != null) {
                sb.append(escape(text));
            }
            for (Out child : children) {
                child.appendTo(sb);
            }
            sb.append("</").append(tag).append('>');
        }
    }

    private static String write(String tag, Object object) {
        StringBuilder sb = new StringBuilder();
        build(tag, object).appendTo(sb);
        return sb.toString();
    }

    private static Out build(String tag, Object object) {
        Out out = new Out(tag);
        for (Field field : fields(object.getClass())) {
            Object value;
            try {
                value = field.get(object);
            } catch (IllegalAccessException e) {
                continue;
            }
            // Null values and fields that can't be read are left out of the output entirely.
            if (value == null) {
                continue;
            }
            XmlAttribute attribute = field.getAnnotation(XmlAttribute.class);
            if (attribute != null) {
                // With isUrlEncode the text is form-encoded, for example "a b&c" becomes
                // "a+b%26c".
                String text = String.valueOf(value);
                if (attribute.isUrlEncode()) {
                    text = encode(text);
                }
                // The path is parent, then tag: parent p, tag t and name n give <root><p><t
                // n="…"/></p></root>, and an empty name puts the value in t's text instead.
                Out holder = attribute.parent().isEmpty() ? out : out.child(attribute.parent());
                Out target = attribute.tag().isEmpty() ? holder : holder.child(attribute.tag());
                if (attribute.name().isEmpty()) {
                    // A second text-bound field on the same element overwrites the first.
                    target.text = text;
                } else {
                    target.attributes.put(attribute.name(), text);
                }
                continue;
            }
            XmlObject xmlObject = field.getAnnotation(XmlObject.class);
            Out parent = xmlObject.parent().isEmpty() ? out : out.child(xmlObject.parent());
            // Each non-null list item becomes its own element under the XmlObject tag, and null
            // items are skipped. Unlike attribute holders these children are always appended, so
            // tags may repeat.
            if (value instanceof List) {
                for (Object item : (List<?>) value) {
                    if (item != null) {
                        parent.children.add(build(xmlObject.tag(), item));
                    }
                }
            } else {
                parent.children.add(build(xmlObject.tag(), value));
            }
        }
        return out;
    }

    /**
     * The class needs a no-argument constructor of any visibility. Without one it throws, which
     * fromXml turns into null.
     */
    private static <T> T read(Class<T> clazz, Element element) throws Exception {
        T object = InstanceFactory.newInstance(clazz);
        if (object == null) {
            throw new IllegalArgumentException("can't create " + clazz);
        }
        for (Field field : fields(object.getClass())) {
            XmlAttribute attribute = field.getAnnotation(XmlAttribute.class);
            if (attribute != null) {
                Element holder = attribute.parent().isEmpty() ? element : firstChild(element, attribute.parent());
                // A missing parent or tag element skips the field, so it keeps whatever the
                // constructor set.
                Element target = holder == null || attribute.tag().isEmpty() ? holder : firstChild(holder, attribute.tag());
                if (target == null) {
                    continue;
                }
                String text;
                if (attribute.name().isEmpty()) {
                    // getTextContent joins the text of all descendants, not just direct text
                    // nodes.
                    text = target.getTextContent();
                } else if (target.hasAttribute(attribute.name())) {
                    text = target.getAttribute(attribute.name());
                } else {
                    continue;
                }
                if (attribute.isUrlEncode()) {
                    text = decode(text);
                }
                // The caster is looked up by the field type's simple name, such as "int" or
                // "Long".
                field.set(object, ValueCasterFactory.INSTANCE.castValue(field.getType().getSimpleName(), text));
                continue;
            }
            XmlObject xmlObject = field.getAnnotation(XmlObject.class);
            Element parent = xmlObject.parent().isEmpty() ? element : firstChild(element, xmlObject.parent());
            if (parent == null) {
                continue;
            }
            if (List.class.isAssignableFrom(field.getType())) {
                // The item class comes from the declared generic type, so list fields must be
                // declared with a concrete class argument such as List<Foo>.
                Class<?> itemClass = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                // A field declared exactly as List gets an ArrayList; any other list type is made
                // by ListInstantiationFactory.
                List list = field.getType() == List.class ? new ArrayList()
                        : ListInstantiationFactory.INSTANCE.getTypeInstantiation(field.getType());
                // Each direct child with the tag becomes an item, in document order. The list is
                // set even when none match, leaving it empty.
                for (Element child : children(parent, xmlObject.tag())) {
                    list.add(read(itemClass, child));
                }
                field.set(object, list);
            } else {
                // For a single object only the first matching child is read; any others are
                // ignored.
                Element child = firstChild(parent, xmlObject.tag());
                if (child != null) {
                    field.set(object, read(field.getType(), child));
                }
            }
        }
        return object;
    }

    /**
     * Matches only direct element children by exact tag name; text nodes and deeper descendants
     * are skipped.
     */
    private static List<Element> children(Element parent, String tag) {
        List<Element> result = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            Node node = nodes.item(i);
            if (node instanceof Element && tag.equals(((Element) node).getTagName())) {
                result.add((Element) node);
            }
        }
        return result;
    }

    private static Element firstChild(Element parent, String tag) {
        List<Element> children = children(parent, tag);
        return children.isEmpty() ? null : children.get(0);
    }

    /**
     * & is replaced first so the entities added afterwards are not escaped twice. Single quotes
     * stay as they are, since attributes are written in double quotes.
     */
    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * Every Java platform supports UTF-8, so the fallback to the raw text is not expected to run.
     */
    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            return text;
        }
    }

    /**
     * Malformed percent sequences make URLDecoder throw IllegalArgumentException; the text is then
     * kept as read.
     */
    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}
