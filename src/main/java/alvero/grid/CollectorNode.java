/*
 * Describes the grid job that runs Collector, passing island and epoch counts and taking the first
 * output file of each predecessor node.
 */
package alvero.grid;

public class CollectorNode extends Node
{
	int islands;
	int epochs;

	public CollectorNode (int islands, int epochs)
	{
		this.islands = islands;
		this.epochs = epochs;
		name = "Collector";
	}

	protected String clazz = "alvero.grid.Collector";

	public String getArguments ()
	{
		// The inherited prefix is added only when it is non-null.
		return "\"" + (argumentsPrefix != null ? argumentsPrefix + " " : "") +
				clazz + " " + islands + " " + epochs + "\"";
	}

	public String getInputSandbox()
	{
		StringBuffer domains = new StringBuffer();
		// Needs at least one input node; two inputs Breader1_3 and Breader2_3 give two
		// OutputSandbox[0] references followed by root.InputSandbox.
		domains.append("root.nodes." + inputNodes.get(0).getName() + ".description.OutputSandbox[0]");

		for (int i = 1; i < inputNodes.size(); i++)
			domains.append(", root.nodes." + inputNodes.get(i).getName() + ".description.OutputSandbox[0]");

		return "{" + domains + ", root.InputSandbox}";
	}

	public String getOutputSandbox()
	{
		// Must match the output name Collector hard-codes.
		return "{\"domain.dat\"}";
	}
}
