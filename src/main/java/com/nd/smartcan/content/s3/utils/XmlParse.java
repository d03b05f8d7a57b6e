/*
 * Builds and reads the XML bodies of an S3-style multipart upload. One method turns an ordered
 * list of part ETags into a completion request, and the other pulls the upload id out of an
 * initiation response.
 */
package com.nd.smartcan.content.s3.utils;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * xml相关东西
 */
public class XmlParse {

    /**
     * Part numbers come from list position starting at 1, so the list must hold ETags in upload
     * order; for ["a","b"] the result is
     * <CompleteMultipartUpload><Part><PartNumber>1</PartNumber><ETag>a</ETag></Part><Part><PartNumber>2</PartNumber><ETag>b</ETag></Part></CompleteMultipartUpload>,
     * and an empty list gives only the empty root element.
     */
    public static String getCompleteMultipartXmlStream(ArrayList<String> list){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("<CompleteMultipartUpload>");
        for(int i = 0 ; i < list.size() ; i ++ ){
            stringBuffer.append("<Part>");
            stringBuffer.append("<PartNumber>");
            stringBuffer.append(i + 1);
            stringBuffer.append("</PartNumber>");
            stringBuffer.append("<ETag>");
            stringBuffer.append(list.get(i));
            stringBuffer.append("</ETag>");
            stringBuffer.append("</Part>");
        }
        stringBuffer.append("</CompleteMultipartUpload>");
        return stringBuffer.toString();
    }

    public static String getUploadId(String xmlString) throws ParserConfigurationException, IOException, SAXException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // 禁止DOCTYPE和外部实体，防止XXE
        try {
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        } catch (ParserConfigurationException e) {
            e.getMessage();
        }
        dbf.setExpandEntityReferences(false);
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document document = db.parse(new InputSource(new StringReader(xmlString)));
        // Takes the text of the first UploadId element; the response must contain one with a text
        // child, otherwise item(0) or getFirstChild yields null and a NullPointerException is
        // thrown.
        return document.getElementsByTagName("UploadId").item(0).getFirstChild().getNodeValue();
    }
}
