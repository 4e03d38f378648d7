package alvero.grid;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * A job node of the DAG description, with its input and output nodes.
 */
public abstract class Node {
	protected String name;
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Printed verbatim after "Executable = ", so it must already carry its quotes. JobGraph passes
	 * its quoted value.
	 */
	protected String executable;
	/**
	 * MigratorNode puts it, then a space, before its class name in the arguments.
	 */
	protected String argumentsPrefix;
	
	
	
	public String getExecutable() {
		return executable;
	}
	public void setExecutable(String executable) {
		this.executable = executable;
	}
	public String getArgumentsPrefix() {
		return argumentsPrefix;
	}
	public void setArgumentsPrefix(String argumentsPrefix) {
		this.argumentsPrefix = argumentsPrefix;
	}
	/**
	 * Each subclass builds its own. toString calls all three every time it renders.
	 */
	public abstract String getArguments();
	public abstract String getInputSandbox();
	public abstract String getOutputSandbox();

	@Override
	public String toString() {
		StringBuffer buffer = new StringBuffer();
		buffer.append(name + " = [\n");
		buffer.append("description = [\n");
		buffer.append("JobType = \"Normal\";\n");
		buffer.append("Executable = " + getExecutable()+ ";\n");
		buffer.append("Arguments = " + getArguments() + ";\n");
		String input = getInputSandbox();
		if(input != null) {
			buffer.append("InputSandbox = " + input + ";\n");
		}
		String output = getOutputSandbox();
		if(output != null) {
			buffer.append("OutputSandbox = " + output + ";\n");
		}
		buffer.append("];\n");
		buffer.append("];\n");
		
		return buffer.toString();
	}
	/**
	 * Each side of an edge is stored separately: adding an input here does not add the matching
	 * output on the other node, so callers link both ends. Input order matters for migrators,
	 * whose slot positions map to island numbers. Nulls stand for neighbours outside the grid.
	 */
	List<Node> inputNodes = new LinkedList<Node>();
	List<Node> outputNodes = new LinkedList<Node>();
	/**
	 * Inserts the specified element as the input node at the specified
	 * position in this list.
	 * Shifts the input node currently at that position (if any) and any
	 * subsequent elements to the right (adds one to their indices).
	 * @param index index at which the specified element is to be inserted.
	 * @param element input node to be inserted.
	 */
	public void add(int index, Node element) {
		// Inserting shifts later slots, which changes the island each migrator slot maps to.
		inputNodes.add(index, element);
	}
	/**
	 * Appends the specified element to the end of the inputNodes list.
	 * Returns true if this collection changed as a result of the call.
	 * @param e input node to be appended to this list.
	 */
	public boolean addInputNodes(Node e) {
		// Accepts null, which migrators use as a placeholder slot.
		return inputNodes.add(e);
	}
	/**
	 * Appends all of the input nodes in the specified collection to the end of
	 * this list, in the order that they are returned by the specified collection's
	 * iterator. The behavior of this operation is undefined if the specified collection
	 * is modified while the operation is in progress. (Note that this will occur
	 * if the specified collection is this list, and it's nonempty.)
	 * @param c collection containing input  nodes to be added to this list.
	 * Returns true if this list changed as a result of the call.
	 */
	public boolean addAllInputNodes(Collection<? extends Node> c) {
		return inputNodes.addAll(c);
	}
	/**
	 * Inserts all of the input nodes in the specified collection into
	 * this list, starting at the specified position. Shifts the input node
	 * currently at that position (if any) and any subsequent elements to
	 * the right (increases their indices). The new input nodes will appear
	 * in the list in the order that they are returned by the specified collection's
	 * iterator.
	 * @param index  index at which to insert the first element from the specified collection.
	 * @param c collection containing input nodes to be added to this list.
	 * Returns true if this list changed as a result of the call.
	 */
	public boolean addAllInputNodes(int index, Collection<? extends Node> c) {
		// Shifts later input slots right by c.size().
		return inputNodes.addAll(index, c);
	}
	/**
	 * Removes all of the input nodes from this list. The list will be empty after
	 * this call returns.
	 */
	public void clearInputNodes() {
		inputNodes.clear();
	}
	/**
	 * Returns true if this list contains the specified element.
	 * More formally, returns true if and only if this list contains
	 * at least one element e such that (o==null ? e==null : o.equals(e)).
	 * @param o  element whose presence in this list is to be tested.
	 */
	public boolean containsInputNodes(Object o) {
		return inputNodes.contains(o);
	}
	/**
	 * Returns true if this list contains all of the elements of the
	 * specified collection.
	 * @param c  collection to be checked for containment in this list.
	 */
	public boolean containsAllInputNodes(Collection<?> c) {
		return inputNodes.containsAll(c);
	}
	/**
	 * Returns the element at the specified position in this list.
	 * @param index index of the element to return.
	 */
	public Node getInputNodes(int index) {
		// Throws IndexOutOfBoundsException outside 0..size-1. On a LinkedList the lookup walks the
		// list.
		return inputNodes.get(index);
	}
	/**
	 * Returns the index in this list of the first occurrence of the
	 * specified element, or -1 if this list does not contain this
	 * element. More formally, returns the lowest index i such that
	 * (o==null ? get(i)==null : o.equals(get(i))), or -1 if there
	 * is no such index.
	 * @param o element to search for.
	 */
	public int indexOfInputNodes(Object o) {
		// indexOf(null) finds the first placeholder slot.
		return inputNodes.indexOf(o);
	}
	/**
	 * Returns true if this list contains no elements.
	 */
	public boolean isEmptyInputNodes() {
		return inputNodes.isEmpty();
	}
	/**
	 * Removes the element at the specified position in this list. 
	 * Shifts any subsequent elements to the left (subtracts one from
	 * their indices). Returns the element that was removed from the list.
	 * @param index the index of the element to removed.
	 */
	public Node remove(int index) {
		// Removing shifts later slots left, so migrator positions no longer match islands.
		return inputNodes.remove(index);
	}
	/**
	 * Removes the first occurrence in this list of the specified element
	 * (optional operation). If this list does not contain the element, it
	 * is unchanged. More formally, removes the element with the lowest
	 * index i such that (o==null ? get(i)==null : o.equals(get(i))) (if
	 * such an element exists). Returns true if this list contained the
	 * specified element (or equivalently, if this list changed as a result
	 * of the call).
	 * @param o element to be removed from this list, if present.
	 */
	public boolean removeInputNodes(Object o) {
		// Removes only the first match, so a node added twice keeps one entry.
		return inputNodes.remove(o);
	}
	/**
	 * Removes from this list all the elements that are contained in the
	 * specified collection.
	 * @param c collection that defines which elements will be removed
	 * from this list.
	 * Returns true if this list changed as a result of the call.
	 */
	public boolean removeAllInputNodes(Collection<?> c) {
		// A collection holding null clears every placeholder slot and shifts the remaining ones.
		return inputNodes.removeAll(c);
	}
	/**
	 * Retains only the elements in this list that are contained in the
	 * specified collection. In other words, removes from this list all
	 * the elements that are not contained in the specified collection.
	 * @param c collection that defines which elements this set will retain.
	 * Returns true if this list changed as a result of the call.
	 */
	public boolean retainAllInputNodes(Collection<?> c) {
		return inputNodes.retainAll(c);
	}
	/**
	 * Replaces the element at the specified position in this list with
	 * the specified element.
	 * @param index index of the element to replace.
	 * @param element element to be stored at the specified position.
	 * Returns the element previously at the specified position.
	 */
	public Node setInputNodes(int index, Node element) {
		// Replaces in place and keeps the slot-to-island mapping, unlike add or remove.
		return inputNodes.set(index, element);
	}
	/**
	 * Returns the number of elements in this list.
	 */
	public int sizeInputNodes() {
		// Counts null placeholders too.
		return inputNodes.size();
	}

	/**
	 * Appends the specified element to the end of the outputNodes list.
	 * Returns true if this collection changed as a result of the call.
	 * @param e output node to be appended to this list.
	 */
	public boolean addOutputNodes(Node e) {
		// No duplicate check: linking the same pair twice lists the dependency twice.
		return outputNodes.add(e);
	}
	/**
	 * Appends all of the output nodes in the specified collection to the end of
	 * this list, in the order that they are returned by the specified collection's
	 * iterator. The behavior of this operation is undefined if the specified collection
	 * is modified while the operation is in progress. (Note that this will occur
	 * if the specified collection is this list, and it's nonempty.)
	 * @param c collection containing output nodes to be added to this list.
	 * Returns true if this list changed as a result of the call.
	 */
	public boolean addAllOutputNodes(Collection<? extends Node> c) {
		return outputNodes.addAll(c);
	}
	/**
	 * Inserts all of the output nodes in the specified collection into
	 * this list, starting at the specified position. Shifts the output nodes
	 * currently at that position (if any) and any subsequent elements to
	 * the right (increases their indices). The new output nodes will appear
	 * in the list in the order that they are returned by the specified collection's
	 * iterator.
	 * @param index  index at which to insert the first element from the specified collection.
	 * @param c collection containing output nodes to be added to this list.
	 * Returns true if this list changed as a result of the call.
	 */
	public boolean addAllOutputNodes(int index, Collection<? extends Node> c) {
		return outputNodes.addAll(index, c);
	}
	/**
	 * Removes all of the output nodes from this list. The list will be empty after
	 * this call returns.
	 */
	public void clearOutputNodes() {
		// Clears only this side; the linked nodes still reference this one.
		outputNodes.clear();
	}
	/**
	 * Returns true if this list contains the specified element.
	 * More formally, returns true if and only if this list contains
	 * at least one element e such that (o==null ? e==null : o.equals(e)).
	 * @param o  element whose presence in this list is to be tested.
	 */
	public boolean containsOutputNodes(Object o) {
		return outputNodes.contains(o);
	}
	/**
	 * Returns true if this list contains all of the elements of the
	 * specified collection.
	 * @param c  collection to be checked for containment in this list.
	 */
	public boolean containsAllOutputNodes(Collection<?> c) {
		return outputNodes.containsAll(c);
	}
	/**
	 * Returns the element at the specified position in this list.
	 * @param index index of the element to return.
	 */
	public Node getOutputNodes(int index) {
		return outputNodes.get(index);
	}
	/**
	 * Returns the index in this list of the first occurrence of the
	 * specified element, or -1 if this list does not contain this
	 * element. More formally, returns the lowest index i such that
	 * (o==null ? get(i)==null : o.equals(get(i))), or -1 if there
	 * is no such index.
	 * @param o element to search for.
	 */
	public int indexOfOutputNodes(Object o) {
		return outputNodes.indexOf(o);
	}
	/**
	 * Returns true if this list contains no elements.
	 */
	public boolean isEmptyOutputNodes() {
		return outputNodes.isEmpty();
	}
	/**
	 * Removes the first occurrence in this list of the specified element
	 * (optional operation). If this list does not contain the element, it
	 * is unchanged. More formally, removes the element with the lowest
	 * index i such that (o==null ? get(i)==null : o.equals(get(i))) (if
	 * such an element exists). Returns true if this list contained the
	 * specified element (or equivalently, if this list changed as a result
	 * of the call).
	 * @param o element to be removed from this list, if present.
	 */
	public boolean removeOutputNodes(Object o) {
		return outputNodes.remove(o);
	}
	/**
	 * Removes from this list all the elements that are contained in the
	 * specified collection.
	 * @param c collection that defines which elements will be removed
	 * from this list.
	 * Returns true if this list changed as a result of the call.
	 */
	public boolean removeAllOutputNodes(Collection<?> c) {
		return outputNodes.removeAll(c);
	}
	/**
	 * Retains only the elements in this list that are contained in the
	 * specified collection. In other words, removes from this list all
	 * the elements that are not contained in the specified collection.
	 * @param c collection that defines which elements this set will retain.
	 * Returns true if this list changed as a result of the call.
	 */
	public boolean retainAllOutputNodes(Collection<?> c) {
		return outputNodes.retainAll(c);
	}
	/**
	 * Replaces the element at the specified position in this list with
	 * the specified element.
	 * @param index index of the element to replace.
	 * @param element element to be stored at the specified position.
	 * Returns the element previously at the specified position.
	 */
	public Node setOutputNodes(int index, Node element) {
		return outputNodes.set(index, element);
	}
	/**
	 * Returns the number of elements in this list.
	 */
	public int sizeOutputNodes() {
		return outputNodes.size();
	}
}
