/*
 * Resolves a field name to a public getter and setter pair by reflection once, in the constructor.
 * Every later call reuses those two Method objects: the type and annotations come from the getter,
 * reads invoke the getter and writes invoke the setter.
 */
package org.evdevia.util.reflect;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Accessor of a bean property: the member name "length" stands for the public getter getLength(),
 * which carries the annotations, and the setter setLength() taking the getter's type.
 */
public class POJOFieldAccessor implements FieldAccessor
{
	protected Class pojoClass;
	protected String memberName;
	protected Method getter;
	protected Method setter;

	@SuppressWarnings("unchecked")
	public POJOFieldAccessor(Class pojoClass, String memberName)
			throws SecurityException, NoSuchMethodException
	{
		this.pojoClass = pojoClass;
		this.memberName = memberName;
		// Only the first character is upper-cased, so "length" becomes "Length" and "x" becomes
		// "X".
		String property = memberName.substring(0, 1).toUpperCase()
				+ memberName.substring(1);
		// getMethod finds only public methods, inherited ones included, and throws
		// NoSuchMethodException when there is no matching getter.
		getter = pojoClass.getMethod("get" + property);
		// The setter must take exactly the getter's return type; a getter returning short needs
		// set...(short).
		setter = pojoClass.getMethod("set" + property, getter.getReturnType());
	}

	public String getName()
	{
		return memberName;
	}

	public Class getDeclaringClass()
	{
		return pojoClass;
	}

	public Class getType()
	{
		return getter.getReturnType();
	}

	@SuppressWarnings("unchecked")
	public Annotation getAnnotation(Class annotationClass)
	{
		// Only the getter is consulted, so annotations placed on the setter have no effect.
		return getter.getAnnotation(annotationClass);
	}

	public Object getValueOf(Object pojo) throws IllegalArgumentException,
			IllegalAccessException, InvocationTargetException
	{
		return getter.invoke(pojo);
	}

	public void setValueOn(Object pojo, Object value)
			throws IllegalArgumentException, IllegalAccessException,
			InvocationTargetException
	{
		setter.invoke(pojo, value);
	}
}
