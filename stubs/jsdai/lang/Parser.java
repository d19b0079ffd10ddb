// Stand-in reading code for JSDAI: reads EXPRESS schemas (TYPE, ENTITY) and STEP Part 21 clear text files.
package jsdai.lang;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jsdai.dictionary.*;

class Parser {
	static final String DICTIONARY = "SDAI_DICTIONARY_SCHEMA";
	/** The schemas loaded so far; an ESchema_definition's values hold its named types by name. */
	static final Map<String, EEntity> schemas = new HashMap<>();

	private final String text, src;
	private final Matcher m;
	private String peek;
	private int pos;
	private EEntity schema;
	private final Map<String, EEntity> labels = new LinkedHashMap<>();
	private final Map<EEntity, String> kinds = new LinkedHashMap<>();
	private final List<Value> refs = new ArrayList<>();

	/** Reads from in, or from the file src where in is null. */
	private Parser(InputStream in, String src, String comment) throws SdaiException {
		try (InputStream i = in != null ? in : new FileInputStream(src)) {
			text = new String(i.readAllBytes(), StandardCharsets.ISO_8859_1);
		} catch (IOException e) {
			throw new SdaiException("cannot read " + src + ": " + e);
		}
		this.src = src;
		m = Pattern.compile(comment + "|('(?:[^']|'')*'|#\\d+|\\.\\w+\\.|[-+]?\\d[\\d.]*(?:[Ee][-+]?\\d+)?|\\w[\\w-]*|\\S)").matcher(text);
	}

	private String peek() {
		while (peek == null && m.find()) {
			pos = m.start();
			peek = m.group(1);
		}
		return peek;
	}

	private String next() throws SdaiException {
		if (peek() == null) throw error("unexpected end of file");
		String t = peek;
		peek = null;
		return t;
	}

	private boolean accept(String token) {
		if (!token.equalsIgnoreCase(peek())) return false;
		peek = null;
		return true;
	}

	private void expect(String token) throws SdaiException {
		if (!accept(token)) throw error("expected " + token + " but found " + peek());
	}

	private void skipTo(String token) throws SdaiException {
		while (!next().equalsIgnoreCase(token));
	}

	private SdaiException error(String what) {
		return new SdaiException(src + " line " + text.substring(0, pos).split("\n", -1).length + ": " + what);
	}

	/** Loads the schema from NAME.exp on the class path, the dictionary schema first. */
	static EEntity schema(String name) throws SdaiException {
		if (schemas.containsKey(name)) return schemas.get(name);
		if (!name.equals(DICTIONARY)) schema(DICTIONARY);
		InputStream in = Parser.class.getResourceAsStream("/" + name + ".exp");
		if (in == null) throw new SdaiException("schema " + name + " not found: no " + name + ".exp on the class path");
		Parser p = new Parser(in, name + ".exp", "\\(\\*[\\s\\S]*?\\*\\)|--[^\\n]*");
		p.schema = p.object(new ESchema_definition(), "schema_definition", name);
		while (p.peek() != null) {
			String t = p.next().toUpperCase();
			if (t.equals("TYPE")) {
				EEntity d = p.define(new EDefined_type(), "defined_type");
				p.expect("=");
				p.reference(d, "domain", p.domain((String) d.val("name")));
				p.skipTo("END_TYPE");
			} else if (t.equals("ENTITY")) p.entity();
			else if (t.matches("FUNCTION|RULE|PROCEDURE")) p.skipTo("END_" + t);
		}
		for (Value v : p.refs) {
			Object d = p.schema.val((String) v.val);
			if (d != null) v.val = d;
		}
		EEntity dictionary = schemas.getOrDefault(DICTIONARY, p.schema);
		SdaiModel model = new SdaiModel(name + "_DICTIONARY_DATA", (ESchema_definition) p.schema);
		for (Map.Entry<EEntity, String> k : p.kinds.entrySet()) {
			EEntity o = k.getKey();
			o.type = (EEntity_definition) dictionary.val(k.getValue());
			model.instances.items.add(o);
			if (o instanceof EEntity_definition) {
				List<Object> supertypes = ((Aggregate) o.val("supertypes")).items;
				for (int i = 0; i < supertypes.size(); i++) supertypes.set(i, p.resolve(supertypes.get(i), name + " " + o));
			}
		}
		schemas.put(name, p.schema);
		SdaiSession.system.models.items.add(model);
		return p.schema;
	}

	private EEntity object(EEntity o, String kind, String name) {
		o.vals.put("name", new Value(name, null));
		kinds.put(o, kind);
		return o;
	}

	private EEntity define(EEntity o, String kind) throws SdaiException {
		String name = next().toLowerCase();
		schema.vals.put(name, new Value(object(o, kind, name), null));
		return o;
	}

	/** Sets a dictionary object's type valued attribute; a type name is looked up once the whole schema is read. */
	private void reference(EEntity o, String attribute, Object domain) {
		Value v = new Value(domain, null);
		o.vals.put(attribute, v);
		if (domain instanceof String) refs.add(v);
	}

	private void names(Aggregate into) throws SdaiException {
		expect("(");
		do into.items.add(next().toLowerCase()); while (accept(","));
		expect(")");
	}

	private void entity() throws SdaiException {
		EEntity d = define(new EEntity_definition(), "entity_definition");
		Aggregate supertypes = new AEntity_definition();
		Aggregate attributes = new AExplicit_attribute();
		d.vals.put("supertypes", new Value(supertypes, null));
		d.vals.put("explicit_attributes", new Value(attributes, null));
		for (String t; !(t = next()).equals(";"); )
			if (t.equalsIgnoreCase("SUBTYPE")) {
				expect("OF");
				names(supertypes);
			}
		while (!accept("END_ENTITY")) {
			String t = next();
			// Reading stops at the first DERIVE, INVERSE, UNIQUE or WHERE section, so these entity
			// definitions hold no derived or inverse attributes, unlike the JSDAI dictionary,
			// which describes them too.
			if (t.toUpperCase().matches("DERIVE|INVERSE|UNIQUE|WHERE")) {
				skipTo("END_ENTITY");
				return;
			}
			if (t.equalsIgnoreCase("SELF")) {
				skipTo(";");
				continue;
			}
			EEntity a = object(new EExplicit_attribute(), "explicit_attribute", t.toLowerCase());
			expect(":");
			accept("OPTIONAL");
			reference(a, "domain", domain(t));
			expect(";");
			attributes.items.add(a);
		}
	}

	/** Reads an underlying type: a new dictionary object, or the lowercase name of a named type. */
	private Object domain(String name) throws SdaiException {
		String k = next().toLowerCase();
		if (k.matches("list|set|bag|array")) {
			if (accept("[")) skipTo("]");
			expect("OF");
			accept("OPTIONAL");
			accept("UNIQUE");
			EEntity a = object(new EAggregation_type(), k + "_type", k);
			reference(a, "element_type", domain(name));
			return a;
		}
		if (k.matches("enumeration|select")) {
			accept("OF");
			A_string elements = new A_string();
			names(elements);
			EEntity e = object(new EData_type(), k + "_type", name.toLowerCase());
			if (k.equals("enumeration")) e.vals.put("elements", new Value(elements, null));
			return e;
		}
		if (!k.matches("integer|real|number|string|boolean|logical|binary")) return k;
		if (accept("(")) skipTo(")");
		accept("FIXED");
		return object(new EData_type(), k + "_type", k);
	}

	private EData_type resolve(Object domain, String at) throws SdaiException {
		Object d = domain instanceof String ? schema.val((String) domain) : domain;
		if (!(d instanceof EData_type)) throw new SdaiException(at + ": type " + domain + " not in schema " + schema);
		return (EData_type) d;
	}

	/** Reads a Part 21 file into a repository holding one model, its instances in file order. */
	static SdaiRepository read(String file) throws SdaiException {
		Parser p = new Parser(null, file, "/\\*[\\s\\S]*?\\*/");
		List<List<Object>> values = new ArrayList<>();
		while (p.peek() != null) {
			String t = p.next();
			if (!t.startsWith("#")) {
				List<Object> header = p.accept("(") ? p.list() : null;
				p.expect(";");
				if (t.equalsIgnoreCase("FILE_SCHEMA")) {
					String s = (String) ((List<?>) header.get(0)).get(0);
					p.schema = schema(s.substring(1, s.length() - 1));
				}
				continue;
			}
			p.expect("=");
			String name = p.next();
			Object d = p.schema == null ? null : p.schema.val(name.toLowerCase());
			if (!(d instanceof EEntity_definition)) throw p.error("entity " + name + " not in schema " + p.schema);
			p.expect("(");
			values.add(p.list());
			p.expect(";");
			EEntity e = new EEntity();
			e.label = t;
			e.type = (EEntity_definition) d;
			p.labels.put(t, e);
		}
		SdaiModel model = new SdaiModel(new File(file).getName(), (ESchema_definition) p.schema);
		Iterator<List<Object>> v = values.iterator();
		for (EEntity e : p.labels.values()) {
			List<Object> params = v.next();
			List<EAttribute> attributes = EEntity.attributes(e.type);
			String at = file + " " + e.label;
			if (params.size() != attributes.size())
				throw new SdaiException(at + ": " + params.size() + " values for the " + attributes.size() + " attributes of " + e.type);
			for (int i = 0; i < params.size(); i++) {
				EEntity a = attributes.get(i);
				e.vals.put((String) a.val("name"), p.convert(params.get(i), a.val("domain"), at));
			}
			model.instances.items.add(e);
		}
		SdaiRepository repository = new SdaiRepository();
		repository.models.items.add(model);
		return repository;
	}

	private List<Object> list() throws SdaiException {
		List<Object> list = new ArrayList<>();
		if (accept(")")) return list;
		do list.add(parameter()); while (accept(","));
		expect(")");
		return list;
	}

	/** A list, a typed parameter as {type name, value}, or a token. */
	private Object parameter() throws SdaiException {
		String t = next();
		if (t.equals("(")) return list();
		if (!Character.isLetter(t.charAt(0))) return t;
		expect("(");
		Object[] typed = {t.toLowerCase(), parameter()};
		expect(")");
		return typed;
	}

	/** Gives a parameter its Java form by the type it is declared with. */
	private Value convert(Object token, Object domain, String at) throws SdaiException {
		if (token instanceof Object[]) return convert(((Object[]) token)[1], ((Object[]) token)[0], at);
		if (token.equals("$") || token.equals("*")) return new Value(null, null);
		EData_type t = resolve(domain, at);
		String kind = (String) t.getInstanceType().val("name");
		if (kind.equals("defined_type")) return new Value(convert(token, t.val("domain"), at).val, t);
		if (token instanceof List) {
			Aggregate a = new Aggregate();
			a.type = (EAggregation_type) t;
			for (Object member : (List<?>) token) a.items.add(convert(member, t.val("element_type"), at).val);
			return new Value(a, t);
		}
		String s = (String) token;
		switch (s.charAt(0)) {
		case '#':
			EEntity e = labels.get(s);
			if (e == null) throw new SdaiException(at + ": " + s + " not found");
			return new Value(e, e.type);
		case '\'':
			// Only doubled quotes are undone here, and Part 21 control directives such as \X2\
			// stay in the string as written, while JSDAI decodes them into characters.
			return new Value(s.substring(1, s.length() - 1).replace("''", "'"), t);
		case '.':
			String element = s.substring(1, s.length() - 1).toLowerCase();
			if (kind.equals("enumeration_type")) return new Value(((Aggregate) t.val("elements")).items.indexOf(element) + 1, t);
			return new Value(kind.equals("logical_type") ? (Object) ("ftu".indexOf(element) + 1) : (Object) element.equals("t"), t);
		default:
			return new Value(s.matches("[-+]?\\d+") && !kind.matches("real_type|number_type") ? (Object) Integer.valueOf(s) : Double.valueOf(s), t);
		}
	}
}
