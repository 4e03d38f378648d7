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

	/**
	 * Islands come before epochs, the order Collector.setup reads them.
	 */
	public String getArguments ()
	{
		return new StringBuffer().
				append("\"").
				append(argumentsPrefix != null ? (new StringBuffer().
				append(argumentsPrefix).append(" ").toString()) : "").
				append(clazz).append(" ").
				append(islands).append(" ").
				append(epochs).
				append("\"").toString();
	}

	/**
	 * The first output of every input node is listed, comma separated, followed by
	 * root.InputSandbox. get(0) throws if there are no input nodes.
	 */
	public String getInputSandbox()
	{
		StringBuffer domains = new StringBuffer();
		domains.append(new StringBuffer().append("root.nodes.").
				append(inputNodes.get(0).getName()).
				append(".description.OutputSandbox[0]").toString());

		for (int i = 1; i < inputNodes.size(); i++)
			domains.append(new StringBuffer().append(", root.nodes.").
					append(inputNodes.get(i).getName()).
					append(".description.OutputSandbox[0]").toString());

		return new StringBuffer().
				append("{").append(domains).append(", root.InputSandbox}").toString();
	}

	public String getOutputSandbox()
	{
		// This must match the file name Collector writes.
		return "{\"domain.dat\"}";
	}
}
