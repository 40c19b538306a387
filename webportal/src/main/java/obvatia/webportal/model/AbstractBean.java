/*
 * After construction, runs every method marked @CalledAtPageBeanInitialization that is declared in
 * the bean's class or in any superclass below AbstractBean. The topmost class runs first. The
 * methods are called with no arguments, and private ones are included through setAccessible.
 */
package obvatia.webportal.model;

import obvatia.webportal.annotations.CalledAtPageBeanInitialization;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

import javax.annotation.PostConstruct;

/**
 * a bean that holds a page's data
 */
@SuppressWarnings("serial")
public abstract class AbstractBean implements Serializable {

	/** calls the methods marked @CalledAtPageBeanInitialization, the superclasses' first */
	@PostConstruct
	private void callInitializationMethods() throws ReflectiveOperationException {
		for (Class<?> c : hierarchy(getClass())) {
			// getDeclaredMethods returns methods in no fixed order, so two marked methods in one
			// class have no guaranteed order.
			for (Method method : c.getDeclaredMethods()) {
				if (method.isAnnotationPresent(CalledAtPageBeanInitialization.class)) {
					method.setAccessible(true);
					method.invoke(this);
				}
			}
		}
	}

	private static List<Class<?>> hierarchy(Class<?> type) {
		LinkedList<Class<?>> classes = new LinkedList<>();
		// Walks up to AbstractBean and puts each class in front: Page extends Base extends
		// AbstractBean gives [Base, Page].
		for (Class<?> c = type; c != AbstractBean.class; c = c.getSuperclass()) classes.addFirst(c);
		return classes;
	}
}
