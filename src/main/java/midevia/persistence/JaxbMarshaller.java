package midevia.persistence;

import java.io.File;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

/**
 * Reads and writes the program's XML files (metadata, settings, sessions, task lists) with JAXB.
 * Paths are plain file paths, relative ones resolved against the working directory.
 */
public class JaxbMarshaller {

	/**
	 * Loads a file the program ships with; a missing or broken file is a RuntimeException.
	 */
	public static Object load(String path, Class<?> c) {
		try {
			return loadUser(path, c);
		} catch (JAXBException e) {
			throw new IllegalStateException("cannot load " + path, e);
		}
	}

	/**
	 * Loads a file the user chose or edited; the caller handles the error.
	 */
	public static Object loadUser(String path, Class<?> c) throws JAXBException {
		return JAXBContext.newInstance(c).createUnmarshaller().unmarshal(new File(path));
	}

	public static void save(String path, Object o) {
		try {
			Marshaller marshaller = JAXBContext.newInstance(o.getClass()).createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			marshaller.marshal(o, new File(path));
		} catch (JAXBException e) {
			throw new IllegalStateException("cannot save " + path, e);
		}
	}
}
