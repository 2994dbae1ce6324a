package org.evdevia.util.reflect;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;

/**
 * Access to one named field of a POJO class: its type, its annotations and its value.
 */
public interface FieldAccessor
{
	public String getName();

	/**
	 * For POJOFieldAccessor this is the class it was built for, even when the getter is inherited.
	 */
	public Class getDeclaringClass();

	/**
	 * Java type of the field's values.
	 */
	public Class getType();

	/**
	 * The annotation of the given class on the field, or null.
	 */
	public Annotation getAnnotation(Class annotationClass);

	/**
	 * Primitive values are boxed, since the value is an Object. Errors thrown by the accessor
	 * method arrive as InvocationTargetException.
	 */
	public Object getValueOf(Object pojo) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException;

	public void setValueOn(Object pojo, Object value)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException;
}
