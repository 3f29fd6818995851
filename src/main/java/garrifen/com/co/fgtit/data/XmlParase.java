package garrifen.com.co.fgtit.data;

import android.util.Log;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

/**
 * Reads and writes the registered-users file (userslist5.xml). The file holds one element per
 * person under the root element, and in it one child element per Person field, named as the
 * field: <persons><person><id>..</id><name>..</name><template1>..</template1>...</person></persons>.
 */
public class XmlParase {

	/** Parses the file, or returns null when it is missing or not well-formed XML. */
	public static Document ReadXmlFile(String path) {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setExpandEntityReferences(false);
			return factory.newDocumentBuilder().parse(new File(path));
		} catch (Exception e) {
			Log.e("XmlParase", "read " + path + ": " + e.getMessage());
			return null;
		}
	}

	/** Writes the document in the given encoding, creating the folder; a failure is logged. */
	public static void WriteXmlFile(Document doc, String path, String encoding) {
		OutputStream out = null;
		try {
			File file = new File(path);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.ENCODING, encoding);
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");
			out = new FileOutputStream(file);
			transformer.transform(new DOMSource(doc), new StreamResult(out));
		} catch (Exception e) {
			Log.e("XmlParase", "write " + path + ": " + e.getMessage());
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public static Document PersonToXml(List<Person> persons) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("persons");
			doc.appendChild(root);
			for (Person p : persons) {
				Element item = doc.createElement("person");
				for (Field f : Person.class.getFields()) {
					Object value = f.get(p);
					Element e = doc.createElement(f.getName());
					e.setTextContent(value == null ? "" : value.toString());
					item.appendChild(e);
				}
				root.appendChild(item);
			}
			return doc;
		} catch (Exception e) {
			Log.e("XmlParase", "PersonToXml: " + e.getMessage());
			return null;
		}
	}

	/**
	 * Each element under the root is one person; its child elements set the Person fields of the
	 * same name, and unknown names are skipped. A null document gives an empty list.
	 */
	public static List<Person> parasePersonList(Document doc) {
		List<Person> list = new ArrayList<Person>();
		if (doc == null || doc.getDocumentElement() == null) {
			return list;
		}
		NodeList items = doc.getDocumentElement().getChildNodes();
		for (int i = 0; i < items.getLength(); i++) {
			if (items.item(i).getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Person p = new Person();
			NodeList fields = items.item(i).getChildNodes();
			for (int j = 0; j < fields.getLength(); j++) {
				Node n = fields.item(j);
				if (n.getNodeType() != Node.ELEMENT_NODE) {
					continue;
				}
				try {
					Field f = Person.class.getField(n.getNodeName());
					String text = n.getTextContent().trim();
					if (f.getType() == int.class) {
						f.setInt(p, text.length() == 0 ? 0 : Integer.parseInt(text));
					} else {
						f.set(p, text);
					}
				} catch (NoSuchFieldException e) {
				} catch (Exception e) {
					Log.e("XmlParase", n.getNodeName() + ": " + e.getMessage());
				}
			}
			list.add(p);
		}
		return list;
	}
}
