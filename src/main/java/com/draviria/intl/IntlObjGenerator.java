package com.draviria.intl;

import java.lang.reflect.Constructor;

/**
 * Builds locale-specific UI objects. For a class a.b.c.Name and the locale "fr", the localized
 * class is a.b.cfr.NameFR (e.g. ui.popups.AbandonTaskPopup and ui.popupsfr.AbandonTaskPopupFR);
 * when there is none, the class itself is built. The constructor with the given parameter types
 * is used.
 */
public class IntlObjGenerator {

	private static IntlObjGenerator instance;

	private IntlObjGenerator() {
	}

	public static synchronized IntlObjGenerator getInstance() {
		if (instance == null) {
			instance = new IntlObjGenerator();
		}
		return instance;
	}

	public Object generateIntlPopupObj(Class<?> baseClass, Object[] ctorArgs, Class<?>... ctorParamTypes) {
		Class<?> targetClass = getIntlClass(baseClass);
		try {
			Constructor<?> constructor = targetClass.getConstructor(ctorParamTypes);
			return constructor.newInstance(ctorArgs);
		} catch (Exception e) {
			throw new IllegalStateException("Unable to build " + targetClass.getName(), e);
		}
	}

	private static Class<?> getIntlClass(Class<?> baseClass) {
		String locale = IntlUtils.LOCALE;
		if (locale == null || IntlFontGenerator.IntlLanguages.ENGLISH.getLocaleCode().equalsIgnoreCase(locale)) {
			return baseClass;
		}
		String suffix = IntlUtils.StringUtility.toLowerCase(locale);
		String packageName = baseClass.getPackage() == null ? "" : baseClass.getPackage().getName();
		String className = packageName + suffix + "." + baseClass.getSimpleName() + IntlUtils.StringUtility.toUpperCase(suffix);
		try {
			Class<?> intlClass = Class.forName(className);
			return baseClass.isAssignableFrom(intlClass) ? intlClass : baseClass;
		} catch (ClassNotFoundException e) {
			return baseClass;
		}
	}
}
